package com.eldatia.share.ui.home;

import com.eldatia.share.proto.puller.LabelVideoPuller;
import com.eldatia.share.proto.puller.VideoPuller;
import com.eldatia.share.ui.home.base.BaseVideoPresenter;

/**
 * Presenter of one label tab: a label puller (type 23) of its own, under a data source id of its
 * own, released with the presenter.
 */
public class LabelPresenter extends BaseVideoPresenter<LabelView> {
    private static final int TYPE_LABEL = 23;

    private final String labelId;

    public LabelPresenter(LabelView view, String labelId) {
        // The second argument gives this presenter a data source of its own. The puller is cast to
        // LabelVideoPuller below, so createPuller must return one.
        super(view, true);
        this.labelId = labelId;
        ((LabelVideoPuller) puller).setLabelId(labelId);
    }

    @Override
    protected final int getDataSourceType() {
        return TYPE_LABEL;
    }

    @Override
    protected final VideoPuller createPuller() {
        // Keyed by this presenter's source id, so each label tab gets a puller of its own.
        return VideoPuller.getPuller(dataSource.getSourceId(), TYPE_LABEL);
    }

    public final String getLabelId() {
        return labelId;
    }

    /** True while a page is being pulled. */
    public final boolean isLoading() {
        return puller.isLoading();
    }
}
