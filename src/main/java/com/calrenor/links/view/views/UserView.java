/*
 * Callbacks for account screens; login and user info both deliver a User, register and logout a
 * BaseResult, and failures go to showError.
 */
package com.calrenor.links.view.views;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.User;

/**
 * A screen that shows what UserPresenterImpl hands it.
 */
public interface UserView {

    void setLogin(User user);

    void setRegister(BaseResult baseResult);

    void setLogout(BaseResult baseResult);

    void setUserInfo(User user);

    void showError(BasicResponse basicResponse, String tag);
}
