/*
 * Shows a name field, filled with defaultName each time the dialog opens. Confirm trims the input
 * and checks it; on success the dialog dismisses before it calls renameListener.
 */
package dialog

import android.content.Context
import androidx.appcompat.app.AppCompatDialog
import res.AppStrings
import si.DialogRenameBinding

/**
 * Asks for a new name; an empty name or one the validator rejects keeps the dialog open with an error.
 */
class RenameDialog(context: Context) : AppCompatDialog(context) {
    val binding: DialogRenameBinding = DialogRenameBinding.inflate(layoutInflater)
    var defaultName: String = ""
    /**
     * The default validator accepts every non-empty name.
     */
    var validator: (String) -> Boolean = { true }
    var renameListener: Listener? = null

    init {
        setContentView(binding.root)
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.confirmButton.setOnClickListener {
            // Leading and trailing spaces are dropped before checking, so "  a " is passed on as
            // "a".
            val name = binding.nameInput.text.toString().trim()
            when {
                name.isEmpty() -> binding.nameInput.error = context.getString(AppStrings.recNameEmpty)
                !validator(name) -> binding.nameInput.error = context.getString(AppStrings.recNameTaken)
                else -> {
                    dismiss()
                    renameListener?.onRename(name)
                }
            }
        }
    }

    override fun show() {
        // Resets the field on every show, discarding anything typed last time.
        binding.nameInput.setText(defaultName)
        super.show()
    }

    interface Listener {
        fun onRename(newName: String)
    }
}
