/*
 * Callback that receives a PublicMessage through onPublish.
 */
package com.ralleto.qhd.ui.circle.listener;

import com.ralleto.qhd.bean.circle.PublicMessage;

public interface PublicMessageListener {
    void onPublish(PublicMessage publicMessage);
}
