/*
 * Category tab that loads page N from the yinyue JSON file numbered N.
 */
package com.melmerix.callassistant.business.call.fragment;

public class YinyueFragment extends BaseCategoryFragment {
    @Override
    String getUrl(int pageIndex) {
        return "http://oss.example/data/CallerShow/json_v2/yinyue/yinyue" +
                pageIndex + ".json";
    }
}
