/*
 * Handles the result of a profile update. On message code "1", the next step depends on the
 * activity's class simple name. A name containing "ProfileActivity" reloads the profile through
 * getUserProfile. A name containing "UpdateFb" records a facebook login type and calls
 * getFacebookInfo with the stored tokens. Any other screen gets no follow-up. Other message codes
 * show a failure toast, and onComplete broadcasts "dismiss dialog".
 */
package com.quaritec.ulove2.Api;

import timber.log.Timber;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.SharePref;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.adapter.rxjava2.Result;

class UpdateProfileObserver
        implements Observer<Result<ApiResponse>> {

    final UserApi repository;

    UpdateProfileObserver(UserApi ref) {
        this.repository = ref;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Crashlytics.setString("last_api_action", "updateProfile onSubscribe");
        Timber.tag("Retrofit").d("update profile ");
        // UserApi keeps this Disposable, the same way as in the other observers.
        repository.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> success) {
        if(success != null && success.response() != null)
        {
            if( success.response().code() == 200 )
            {
                if(success.response().body().getMessageCode().equals("1"))
                {
                    Crashlytics.setString("last_api_action", "updateProfile getMessageCode==1 ");
                    // The match uses contains(), so a name such as "EditProfileActivity" also
                    // qualifies. This test runs first, so a name that contains both markers takes
                    // this branch.
                    if(repository.activity.getClass().getSimpleName().contains("ProfileActivity")){
                        repository.getUserProfile();
                    } else if(repository.activity.getClass().getSimpleName().contains("UpdateFb")){
                        // The login type is saved before getFacebookInfo starts, so it is already
                        // stored when that request runs.
                        SharePref.set_login_type(repository.activity, "facebook");
                        repository.getFacebookInfo(SharePref.get_id_token(repository.activity),
                                SharePref.get_access_token(repository.activity));
                    }

                } else {
                    Crashlytics.setString("last_api_action", "updateProfile getMessageCode==2 ");
                    Toast.makeText(repository.activity, repository.activity.getString(R.string.update_profile_failed), Toast.LENGTH_SHORT).show();
                }

                // The message code is logged for both outcomes; a 200 reply without a body throws
                // here.
                Timber.tag("Retrofit").d("update profile " + success.response().body().getMessageCode() );
            } else {
                // A non-200 status is passed on with its code and shows no toast.
                repository.notifyDialogDismissed(success.response().code());
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        // Only recorded. Because onComplete is skipped after onError, the dialog-dismiss broadcast
        // is not sent.
        Crashlytics.setString("last_api_action", "updateProfile onError "+ error.toString());
    }

    @Override
    public void onComplete() {
        Crashlytics.setString("last_api_action", "getProfile onComplete ");
        repository.broadcastBoolean("dismiss dialog", true);
    }

}
