/*
 * Message-item click callback whose type argument pairs with the constants PageSkip (0) and
 * SwitchTab (1).
 */
package com.calvavel.module.listener;

import com.calvavel.module.module.MessageEntity;

public interface MessageItemClickListener {
    int PageSkip=0;
    int SwitchTab=1;
    void messageClick(int type,MessageEntity.ResultObjBean.MsgInfoBean data,int position);
}
