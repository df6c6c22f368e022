/*
 * Shows a four-box code entry backed by one hidden EditText, taking the EditText and four
 * TextViews from the inflated layout. A length filter caps the text at the number of boxes, and a
 * TextWatcher copies each character into its box after every edit. After each edit the listener is
 * told of the change, and it gets the full string once the text fills every box. clearCode empties
 * the EditText, which blanks the boxes through the same watcher path.
 */
package com.torvevia.quyhe.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvevia.quyhe.R

/**
 * SMS code input: a row of digit boxes over one hidden EditText. Every change is reported, and
 * the full code once all boxes are filled.
 */
class VerificationCodeView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    RelativeLayout(context, attributeSet, defStyle) {

    private val editText: EditText
    private val codeViews: Array<TextView>
    private var listener: OnCodeFinishListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.verification_code, this, true)
        editText = findViewById(R.id.et_code)
        codeViews = arrayOf(findViewById(R.id.tv_code1), findViewById(R.id.tv_code2),
            findViewById(R.id.tv_code3), findViewById(R.id.tv_code4))
        // Tying the cap to codeViews.size keeps the filter in step with the box count. Without it,
        // extra characters would have no box, and the finish check, which needs the length to
        // equal the box count, would stop matching.
        editText.filters = arrayOf(InputFilter.LengthFilter(codeViews.size))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is treated as empty, which blanks every box.
                val code = s?.toString() ?: ""
                // Example: with "12" entered, boxes 0 and 1 show "1" and "2" and boxes 2 and 3 are
                // set to "", so a deletion also clears the trailing boxes.
                codeViews.forEachIndexed { index, textView ->
                    textView.text = if (index < code.length) code[index].toString() else ""
                }
                listener?.onCodeChanged()
                // onCodeFinish fires after onCodeChanged on each edit that leaves exactly four
                // characters. A listener set later misses the edits already made.
                if (code.length == codeViews.size) {
                    listener?.onCodeFinish(code)
                }
            }
        })
        // A tap on any box goes to the hidden input.
        setOnClickListener { focusInput() }
    }

    fun setOnCodeFinishListener(listener: OnCodeFinishListener) {
        this.listener = listener
    }

    fun clearCode() {
        editText.setText("")
    }

    fun focusInput() {
        editText.requestFocus()
        // Focus is requested first so that the keyboard opens for the hidden EditText.
        // SHOW_IMPLICIT asks for it without forcing it.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    interface OnCodeFinishListener {
        fun onCodeFinish(content: String)
        fun onCodeChanged()
    }
}
