package com.britetra.software.nativefindmyiphone.pro;

import android.content.DialogInterface;

/**
 * Listener for the Cancel button of the delete confirmation; its empty onClick leaves the dialog's
 * own dismissal as the only effect.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {
		
		/**
		 * Kept for symmetry with DeleteConfirmListener and not read in onClick.
		 */
		final DeleteDeviceClickListener parent;

		DeleteCancelListener(DeleteDeviceClickListener parent){
			this.parent = parent;
		}
		
        public void onClick(DialogInterface dialog, int which) {
        }
    }
