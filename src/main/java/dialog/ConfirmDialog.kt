package dialog

import android.content.Context
import androidx.appcompat.app.AppCompatDialog
import si.DialogConfirmBinding

/**
 * Asks to confirm a delete; the message says one item unless the caller replaces it.
 */
class ConfirmDialog(context: Context) : AppCompatDialog(context) {
    val binding: DialogConfirmBinding = DialogConfirmBinding.inflate(layoutInflater)
    var listener: Listener? = null

    init {
        setContentView(binding.root)
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.confirmButton.setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
    }

    interface Listener {
        fun onConfirm()
    }
}
