/*
 * Empty model contract for the like panel, adding nothing to MvpModel.
 */
package com.eldatia.share.ui.detail.like.contract;

import sg.bigo.core.mvp.mode.MvpModel;

public interface LikePanelModelContract extends MvpModel{
}
