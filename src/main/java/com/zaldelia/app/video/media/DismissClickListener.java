/*
 * Routes clicks on the dialog's knowButton to VideoConditionDialog.onKnowClicked, which dismisses
 * the dialog; it keeps only that dialog reference.
 */
package com.zaldelia.app.video.media;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
        private final VideoConditionDialog dialog;

        DismissClickListener(VideoConditionDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.onKnowClicked(v);
        }
    }
