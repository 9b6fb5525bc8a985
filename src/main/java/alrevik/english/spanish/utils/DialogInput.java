package alrevik.english.spanish.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import alrevik.english.spanish.R;

/**
 * Dialog with a title, a message, one text field and OK/Cancel. OK passes the entered text and
 * leaves dismissing to the caller; Cancel, and Back or a touch outside when cancelable, call
 * click_Cancel and close the dialog.
 */
public class DialogInput extends Dialog {

    /**
     * @param cancelable       whether Back and a touch outside cancel the dialog
     * @param showCancelButton whether the Cancel control is shown
     */
    public DialogInput(Activity activity, String title, String message, boolean cancelable, boolean showCancelButton, final ProcessDialogInput processDialogInput) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(cancelable);

        TextView tvTitle = findViewById(R.id.tvDialogInputTitle);
        TextView tvMessage = findViewById(R.id.tvDialogInputMessage);
        final EditText etInput = findViewById(R.id.etDialogInput);
        TextView tvOk = findViewById(R.id.tvDialogInputOk);
        TextView tvCancel = findViewById(R.id.tvDialogInputCancel);

        tvTitle.setText(title);
        tvMessage.setText(message);
        tvMessage.setVisibility(message.length() > 0 ? View.VISIBLE : View.GONE);
        tvCancel.setVisibility(showCancelButton ? View.VISIBLE : View.GONE);

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                processDialogInput.click_Cancel();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processDialogInput.click_Ok(etInput.getText().toString().trim());
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public interface ProcessDialogInput {
        void click_Ok(String text);

        void click_Cancel();
    }
}
