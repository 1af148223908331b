/*
 * Category tab that loads page N from the gaoxiao JSON file numbered N.
 */
package com.melmerix.callassistant.business.call.fragment;

public class GaoxiaoFragment extends BaseCategoryFragment {
    @Override
    String getUrl(int pageIndex) {
        return "http://oss.example/data/CallerShow/json_v2/gaoxiao/gaoxiao" +
                pageIndex + ".json";
    }
}
