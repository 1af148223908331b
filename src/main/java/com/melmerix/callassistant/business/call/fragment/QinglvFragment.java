/*
 * Category tab that loads page N from the qinglv JSON file numbered N.
 */
package com.melmerix.callassistant.business.call.fragment;

public class QinglvFragment extends BaseCategoryFragment {
    @Override
    String getUrl(int pageIndex) {
        return "http://oss.example/data/CallerShow/json_v2/qinglv/qinglv" +
                pageIndex + ".json";
    }
}
