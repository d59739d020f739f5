/*
 * Reports a translation reply to the presenter through onTranslated with the task's item. A
 * non-null reply passes its resCode and content; a null reply or a timeout passes code 13 and an
 * empty string. Each path skips the call when there is no presenter.
 */
package com.eldatia.share.ui.detail.comment.model;

import com.eldatia.share.proto.protocol.ChatTextTranslateRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class TranslateCallback extends RequestCallback<ChatTextTranslateRes> {

    final TranslateCommentTask task;

    TranslateCallback(TranslateCommentTask translateCommentTask) {
        task = translateCommentTask;
    }

    @Override
    public final void onResponse(ChatTextTranslateRes content) {
        if (content != null) {
            // Logs the whole reply before forwarding it.
            LogDelegate.info(ICommentInteractorImp.TAG, content.toString());
            if (task.interactor.presenter != null) {
                task.interactor.presenter.onTranslated(task.item, content.resCode, content.content);
            }
        } else if (task.interactor.presenter != null) {
            task.interactor.presenter.onTranslated(task.item, 13, "");
        }
    }

    @Override
    public final void onTimeout() {
        LogDelegate.info(ICommentInteractorImp.TAG, "translateComment onTimeout ");
        if (task.interactor.presenter != null) {
            task.interactor.presenter.onTranslated(task.item, 13, "");
        }
    }
}
