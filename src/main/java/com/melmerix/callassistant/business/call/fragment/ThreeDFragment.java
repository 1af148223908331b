/*
 * Category tab that loads page N from the 3d JSON file numbered N.
 */
package com.melmerix.callassistant.business.call.fragment;

public class ThreeDFragment extends BaseCategoryFragment {
    @Override
    String getUrl(int pageIndex) {
        return "http://oss.example/data/CallerShow/json_v2/3d/3d" +
                pageIndex + ".json";
    }
}
