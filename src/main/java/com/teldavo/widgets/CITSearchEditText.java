/*
 * Search input owned by a CITSearchBar. It starts clickable but not focusable, so a tap reaches
 * the click listener, which turns focus on, shows the keyboard and calls onBeginEditing. Text
 * changes are forwarded to the bar, whose clear image is shown or hidden to match. A search, done
 * or Enter action ends editing and calls onEditAction. setSearchBar has to be called before
 * initSearchEdit and before any text or focus change, since most paths use the bar without a null
 * check.
 */
package com.teldavo.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.uicontrols.CITSearchBar;
import com.renmetra.lib.utils.common.CommonUtils;

public class CITSearchEditText extends EditText implements CITFocusListner {

    private CITSearchBar m_parent;
    private Context context;
    /**
     * True when the text was non-empty after the last change; onTextChanged reads it before
     * afterTextChanged updates it.
     */
    private boolean bEnterText = false;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            m_parent.onTextChanged(s.toString());
            // Fires onTextClear only when non-empty text becomes blank. Changing "ab" to "" finds
            // the flag still true and the text empty, so the bar is told. afterTextChanged then
            // sets the flag false, so setting empty text again does not repeat the call.
            if (bEnterText && TextUtils.isEmpty(s.toString().trim())) {
                m_parent.onTextClear();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateClearButton();
            if (TextUtils.isEmpty(s)) {
                bEnterText = false;
            } else {
                bEnterText = true;
            }
        }
    };

    public CITSearchEditText(Context context) {
        super(context);
        init(context, null);
    }

    public CITSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CITSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CITSearchEditText(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
    }

    public void setSearchBar(CITSearchBar searchBar) {
        m_parent = searchBar;
    }

    /**
     * Keeping the field unfocusable makes the first tap reach onClick instead of focusing the
     * field directly.
     */
    public void initSearchEdit() {
        this.setClickable(true);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!hasFocus()) {
                    focusChanged(true, 0, 0);
                    CommonUtils.showSoftKeyboard(context, v);
                }

            }
        });

        this.addTextChangedListener(textWatcher);
        this.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An editor action may arrive with a null event, hence the guard before the key
                // checks. Returning true consumes the action, while false leaves it to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    CommonUtils.hideSoftKeyboard(context, v);
                    removeFocus();
                    if (m_parent != null) {
                        m_parent.onEditAction();
                    }
                    return true;
                }
                return false;
            }
        });

    }

    public void newText(String str) {
        setText(str);
        updateClearButton();
    }

    @Override
    public void focusChanged(boolean focus, int x, int y) {
        if (focus) {
            setFocusableInTouchMode(true);
            setFocusable(true);
            requestFocus();
            CommonUtils.showSoftKeyboard(context, this);
            m_parent.onBeginEditing();
        } else {
            // Losing focus ends editing only when the point lies outside the bar's global visible
            // rectangle, so a touch on the bar itself keeps the keyboard up.
            Rect rect = new Rect();
            m_parent.getGlobalVisibleRect(rect);
            if (!rect.contains(x, y)) {
                CommonUtils.hideSoftKeyboard(context, this);
                removeFocus();
            }
        }
    }

    /**
     * Makes the field unfocusable again, so the next tap goes through the click listener once
     * more, then tells the bar editing ended.
     */
    public void removeFocus() {
        setFocusableInTouchMode(false);
        setFocusable(false);
        m_parent.onEndEditing();
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    public String getData() {
        String data = getText().toString();
        data = TextUtils.isEmpty(data) ? "" : data;
        return data;
    }

    /**
     * Reads the current text, so it must run after a change is applied; newText and
     * afterTextChanged both call it at that point.
     */
    private void updateClearButton() {
        if (!TextUtils.isEmpty(getData())) {
            m_parent.imgClear.setVisibility(View.VISIBLE);
        } else {
            m_parent.imgClear.setVisibility(View.GONE);
        }
    }
}
