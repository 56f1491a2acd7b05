/*
 * Lets the user edit a text capped at a length of 150, with a gallery of examples from a
 * caller-supplied adapter and a link to reference examples. Every click goes to CreateTextListener
 * together with the current input text. No click closes the dialog by itself, so the listener
 * decides when to call dismiss(). After dismiss() the dialog is dropped and show() does nothing,
 * so showing it again needs a new CreateTextDialog.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.shring.R;

public class CreateTextDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    
    private Context context;
    private LayoutInflater inflater;
    private ImageView closeButton;
    private BaseAdapter adapter;
    private BaseDialog dialog;
    private String initialText;
    private CreateTextCallback callback = null;
    private EditText inputView = null;
    private ImageView okButton;
    private Gallery examplesGallery = null;
    private TextView referenceLink = null;
    private TextView countTip = null;
    private CreateTextListener listener;

    public CreateTextDialog(Context context, BaseAdapter adapter, String initialText, CreateTextListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(this.context);
        this.adapter = adapter;
        this.initialText = initialText;
        
        initView();
    }

    private void initView() {
        View contentView = inflater.inflate(R.layout.create_text_dialog, null);
        // The dialog exists only from here until dismiss(); show() displays it only while this
        // reference is non-null.
        dialog = new BaseDialog(context);
        dialog.setContentView(contentView);
        
        closeButton = (ImageView) contentView.findViewById(R.id.anchor_dialog_close);
        okButton = (ImageView) contentView.findViewById(R.id.anchor_dialog_ok);
        inputView = (EditText) contentView.findViewById(R.id.edit_tts_ring);
        examplesGallery = (Gallery) contentView.findViewById(R.id.anchor_gallery);
        referenceLink = (TextView) contentView.findViewById(R.id.reference_examples);
        countTip = (TextView) contentView.findViewById(R.id.anchor_input_count_tip);
        
        inputView.setText(initialText);
        // Caps the input length at 150 through MaxLengthInputFilter; setFilters replaces any
        // filters set by the layout.
        MaxLengthInputFilter pass2 = new MaxLengthInputFilter(inputView, context, 1);
        pass2.setMaxLength(150);
        inputView.setFilters(new InputFilter[]{pass2});
        
        closeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        referenceLink.setOnClickListener(this);
        examplesGallery.setOnItemClickListener(this);
        
        examplesGallery.setAdapter(adapter);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
    
    public void setCallback(CreateTextCallback callback) {
        this.callback = callback;
    }
    
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing is read or forwarded without a listener. The text is read at click time, so the
        // listener sees the latest edits, including on close.
        if (listener != null) {
            String text = inputView.getText().toString();
            if (v == closeButton) {
                listener.onClose(text);
            } else if (v == okButton) {
                listener.onConfirm(text);
            } else if (v == referenceLink) {
                listener.onReferenceClicked();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Reports the tapped example's position together with the current input, leaving any
        // change to the text to the listener.
        if (listener != null) {
            listener.onItemSelected(position, inputView.getText().toString());
        }
    }
}
