package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog, whose builder the app calls under short names
 * that no served library has. Only the called members; the dialog is the framework's AlertDialog.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    /** What the builder has been given; s is the cancel listener. */
    public static class Params {
        public DialogInterface.OnCancelListener s;
    }

    public static class Builder {
        public final Params a = new Params();
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** The title. */
        public Builder a(CharSequence title) {
            this.title = title;
            return this;
        }

        /** The message. */
        public Builder b(CharSequence message) {
            this.message = message;
            return this;
        }

        /** A step whose meaning the app's code does not show; it changes nothing here. */
        public Builder a() {
            return this;
        }

        /** A step whose meaning the app's code does not show; it changes nothing here. */
        public Builder b() {
            return this;
        }

        /** The positive button. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder a(int textId, DialogInterface.OnClickListener listener) {
            return a(context.getText(textId), listener);
        }

        /** The negative button. */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder b(int textId, DialogInterface.OnClickListener listener) {
            return b(context.getText(textId), listener);
        }

        /** Makes the dialog; show() shows it. */
        public AlertDialog c() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            dialog.setOnCancelListener(a.s);
            return dialog;
        }
    }
}
