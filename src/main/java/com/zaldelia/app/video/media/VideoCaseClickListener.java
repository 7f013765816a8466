/*
 * Routes clicks on the dialog's case text to VideoConditionDialog.onCaseClicked, which opens the
 * configured video case web page, if there is one.
 */
package com.zaldelia.app.video.media;

import android.view.View;

final class VideoCaseClickListener implements View.OnClickListener {
        private final VideoConditionDialog dialog;

        VideoCaseClickListener(VideoConditionDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.onCaseClicked(v);
        }
    }
