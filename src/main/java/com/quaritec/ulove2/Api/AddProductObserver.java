/*
 * Handles the result of the add-product request. A 200 reply with message code "1" saves the
 * device label as the serial number and opens HomeActivity. A 200 reply with any other code shows
 * a failure toast and returns to LoginOrRegisterActivity. A non-200 status goes to
 * notifyDialogDismissed, and a transport error shows the toast and broadcasts "dismiss dialog".
 * Every step reaches the screen through repository.activity, so that field must be set before the
 * request is subscribed.
 */
package com.quaritec.ulove2.Api;

import app.ui.ids.data.DeviceRecord;
import timber.log.Timber;
import android.content.Intent;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.UI.HomeActivity;
import com.quaritec.ulove2.UI.LoginOrRegisterActivity;
import com.quaritec.ulove2.Utils.SharePref;


import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.adapter.rxjava2.Result;

class AddProductObserver
        implements Observer<Result<ApiResponse>> {

    final UserApi repository;
    /**
     * Only the label is read, and only on success.
     */
    final DeviceRecord product;

    AddProductObserver(UserApi ref, DeviceRecord product) {
        this.repository = ref;
        this.product = product;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Crashlytics.setString("last_api_action", "addProduct onSubscribe ");
        Timber.tag("Retrofit add product").d(" ");
        // UserApi keeps this Disposable, and ApiManager.getDisposable hands it to callers.
        repository.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> success) {
        // A Result holds either an HTTP response or an error. A null response() means no reply
        // arrived, and the else-if branch below handles that case.
        if (success != null && success.response() != null)
        {
            if (success.response().code() == 200)
            {
                // body() and getMessageCode() are dereferenced without a null check, so a 200
                // reply must carry a body with a message code.
                Timber.tag("Retrofit add product ").d(success.response().body().getMessageCode());

                // Only the exact string "1" counts as success. "2", or any other value, takes the
                // failure branch.
                if(success.response().body().getMessageCode().equals("1"))
                {
                    Crashlytics.setString("last_api_action", "addProduct getMessageCode==1");
                    Intent mt20ProductPage = new Intent(repository.activity, HomeActivity.class);

                    // The serial number is stored before the next screen starts, so it is already
                    // saved when HomeActivity is created.
                    SharePref.set_serial_number(repository.activity, product.getLabel());
                    repository.activity.startActivity(mt20ProductPage);
                    // Finishing removes this screen from the back stack after the new one is
                    // launched.
                    repository.activity.finish();

                } else {
                    Crashlytics.setString("last_api_action", "addProduct getMessageCode==2");
                    Intent login = new Intent(repository.activity, LoginOrRegisterActivity.class);
                    Toast.makeText(repository.activity, repository.activity.getString(R.string.add_product_failed), Toast.LENGTH_SHORT).show();
                    repository.activity.startActivity(login);
                    repository.activity.finish();
                }
            } else {
                // For example, a 401 reply passes 401 to notifyDialogDismissed and the screen
                // stays where it is.
                repository.notifyDialogDismissed(success.response().code());
            }
        } else if (success != null && success.isError()) {
            Crashlytics.setString("last_api_action", "addProduct result error");
            Timber.tag("Retrofit add product").e(success.error());
            Toast.makeText(repository.activity, repository.activity.getString(R.string.add_product_failed), Toast.LENGTH_SHORT).show();
            repository.broadcastBoolean("dismiss dialog", true);
        }
    }

    @Override
    public void onError(Throwable error) {
        // Only the failure is recorded here. There is no toast or dismiss broadcast, and RxJava
        // does not call onComplete after onError.
        Crashlytics.setString("last_api_action", "addProduct onError "+error.toString());
    }

    @Override
    public void onComplete() {
        Crashlytics.setString("last_api_action", "addProduct onComplete ");
        Timber.tag("Retrofit").d(" add product completed");
    }

}
