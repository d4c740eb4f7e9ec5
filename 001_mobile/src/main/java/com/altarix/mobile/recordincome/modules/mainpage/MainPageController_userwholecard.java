package com.altarix.mobile.recordincome.modules.mainpage;

import android.view.View;
import android.view.ViewGroup;

import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.baseClass.BaseActivity;

/**
 * Puts up the main page: the tab fragments above the tab bar, laid under the loading and top
 * layers of the activity's layout, with the detail list selected.
 */
public class MainPageController_userwholecard {

    private final BaseActivity mAty;
    private final MainPageFragmentsController fragmentsController;

    public MainPageController_userwholecard(BaseActivity aAty) {
        mAty = aAty;
        View page = View.inflate(aAty, R.layout.mainpage_frame, null);
        // The loading container's parent is the activity layout's root; index 0 keeps the
        // loading page and the top layer above the main page.
        ViewGroup root = (ViewGroup) aAty.findViewById(R.id.mainpage_top_container).getParent();
        root.addView(page, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        fragmentsController = new MainPageFragmentsController(aAty,
                (ViewGroup) page.findViewById(R.id.mainpage_tab_bar), R.id.mainpage_fragment_container);
        fragmentsController.setCurIndex(MainPageFragmentsController.INDEX_DETAIL_LIST);
    }
}
