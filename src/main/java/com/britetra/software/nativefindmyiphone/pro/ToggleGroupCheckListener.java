/*
 * Makes the ToggleButtons inside a RadioGroup act like radio buttons. When the checked id changes,
 * the button with that id is checked and every other child is unchecked.
 */
package com.britetra.software.nativefindmyiphone.pro;

import android.widget.RadioGroup;
import android.widget.ToggleButton;

final class ToggleGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
	
	@Override
        public void onCheckedChanged(RadioGroup group, int checkedID) {
             for (int i = 0; i < group.getChildCount(); i++) {
                  // Every child of the group must be a ToggleButton, or this cast throws.
                  ToggleButton button = ((ToggleButton) group.getChildAt(i));
                  // When the group is cleared, RadioGroup reports -1, which matches no button, so
                  // all of them end up unchecked.
                  if (button.getId() == checkedID) {
                      button.setChecked(true);
                  } else {
                      button.setChecked(false);
                    }
              }
        }
 }
