/*
 * Callback through which a trainer-intro page receives a TranerIntroModel.
 */
package com.lorretec.gt.app.ui.tranerintro;

import com.lorretec.gt.app.ui.model.TranerIntroModel;

public interface ITranerIntroData {

    /**
     * 获取传入的数据
     *
     * @param tranerIntroModel
     */
    void getTranerIntroData(TranerIntroModel tranerIntroModel);
}
