// Stand-in for the TRTC SDK's TXCloudVideoView: a plain view.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.view.View;

public class TXCloudVideoView extends View {
    public TXCloudVideoView(Context context) {
        super(context);
    }
}
