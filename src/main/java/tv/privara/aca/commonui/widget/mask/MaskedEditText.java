package tv.privara.aca.commonui.widget.mask;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.dramevan.NBNTV.R;

/**
 * Edit text that lays what is typed into its mask (the "mask" attribute): each '#' takes one typed
 * letter or digit, every other mask character is written by the field. The characters before the
 * first '#' are only written once something is typed, so an empty field shows its hint.
 * getRawText() gives the typed characters without the mask.
 */
public class MaskedEditText extends AppCompatEditText implements TextWatcher {

    private String mask;
    private boolean formatting;

    public MaskedEditText(Context context) {
        this(context, null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
        mask = a.getString(R.styleable.MaskedEditText_mask);
        a.recycle();
        setup();
    }

    protected void setup() {
        addTextChangedListener(this);
    }

    public String getRawText() {
        return unmask(getText() == null ? "" : getText().toString());
    }

    private String unmask(String text) {
        if (mask == null) {
            return text;
        }
        int first = mask.indexOf('#');
        String prefix = first < 0 ? mask : mask.substring(0, first);
        if (text.startsWith(prefix)) {
            text = text.substring(prefix.length());
        }
        int places = 0;
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == '#') {
                places++;
            }
        }
        StringBuilder raw = new StringBuilder();
        for (int i = 0; i < text.length() && raw.length() < places; i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                raw.append(c);
            }
        }
        return raw.toString();
    }

    private String format(String raw) {
        StringBuilder out = new StringBuilder();
        int r = 0;
        for (int i = 0; i < mask.length() && r < raw.length(); i++) {
            char m = mask.charAt(i);
            out.append(m == '#' ? raw.charAt(r++) : m);
        }
        return out.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (formatting || mask == null) {
            return;
        }
        String formatted = format(unmask(editable.toString()));
        if (!formatted.equals(editable.toString())) {
            formatting = true;
            editable.replace(0, editable.length(), formatted);
            setSelection(editable.length());
            formatting = false;
        }
    }
}
