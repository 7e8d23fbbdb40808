/*
 * Handles the product list reply and routes the user onward. On message code "1" it searches the
 * returned products for one whose Bluetooth id equals the stored id. On a match it saves that
 * product's serial number and opens HomeActivity; otherwise it opens ScanBarcodeActivity. Any
 * other message code also opens ScanBarcodeActivity. Each route finishes the current activity. On
 * an error, a spinner is dismissed on the pairing or login screen.
 */
package com.quaritec.ulove2.Api;

import timber.log.Timber;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.UI.HomeActivity;
import com.quaritec.ulove2.UI.LoginActivity;
import com.quaritec.ulove2.UI.PairingPageActivity;
import com.quaritec.ulove2.UI.ScanBarcodeActivity;
import com.quaritec.ulove2.Utils.SharePref;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.Result;

class ProductListCallback implements Observer<Result<ApiResponse>> {

    final UserApi client;

    ProductListCallback(UserApi client){
        this.client = client;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Timber.tag("Retrofit product list").d(" ");
        Crashlytics.setString("last_api_action","getProductList onSubscribe");

        // The client keeps the subscription so it can dispose of the request.
        client.setDisposable(d);
    }

    @Override
    public void onNext(Result<ApiResponse> apiResponseResponse) {

        if (apiResponseResponse!=null && apiResponseResponse.response() != null) {
            if (apiResponseResponse.response().code() == 200) {

                if (apiResponseResponse.response().body().getMessageCode().equals("1")) {

                    Crashlytics.setString("last_api_action", "getProductList getMessageCode==1");
                    Timber.tag("Retrofit product list ").d(apiResponseResponse.response().body().getMessageCode() + " " + apiResponseResponse.response().body().getProducts().size());

                    int i;
                    Timber.d("BluetoothIddd " + SharePref.get_bluetooth_id(client.activity), new Object[0]);
                    // The loop stops at the first matching product, so a later product with the
                    // same Bluetooth id is never used.
                    for (i = 0; i < apiResponseResponse.response().body().getProducts().size(); i++) {
                        Timber.tag("BluetoothId ").d(apiResponseResponse.response().body().getProducts().get(i).getBluetoothId() + " " + SharePref.get_bluetooth_id(client.activity));
                        // A product with no Bluetooth id is skipped instead of being compared,
                        // which avoids calling equals on null.
                        if (apiResponseResponse.response().body().getProducts().get(i).getBluetoothId() == null) continue;
                        if (apiResponseResponse.response().body().getProducts().get(i).getBluetoothId().equals(SharePref.get_bluetooth_id(client.activity))) {
                            SharePref.set_serial_number(client.activity, apiResponseResponse.response().body().getProducts().get(i).getProductSerialNumber());
                            Timber.tag("Product serial number ").d(apiResponseResponse.response().body().getProducts().get(i).getProductSerialNumber());
                            Intent i1 = new Intent(client.activity, HomeActivity.class);
                            client.activity.startActivity(i1);
                            client.activity.finish();
                            // Breaking out leaves i below the list size, so the fallback check
                            // below does not also start ScanBarcodeActivity.
                            break;
                        }
                    }
                    // no product matched the paired bluetooth id
                    if (i == apiResponseResponse.response().body().getProducts().size()) {
                        Intent i1 = new Intent(client.activity, ScanBarcodeActivity.class);
                        client.activity.startActivity(i1);
                        client.activity.finish();
                    }
                } else{
                    Timber.tag("Retrofit ").d("product list code 2 ");
                    Crashlytics.setString("last_api_action","getProductList getMessageCode==2");
                    Intent i1 = new Intent(client.activity, ScanBarcodeActivity.class);
                    client.activity.startActivity(i1);
                    client.activity.finish();
                }

            } else {
                client.notifyDialogDismissed(apiResponseResponse.response().code());
            }
        }

    }





    @Override
    public void onError(Throwable e) {
        Crashlytics.setString("last_api_action","getProductList onError "+e.toString());
        Timber.tag("Retrofit").d("product list throwable "+e.toString());
        // The two name checks are independent. A simple name containing both substrings would have
        // both spinners dismissed.
        if (client.activity.getClass().getSimpleName().contains("PairingPageActivity")) {
            ((PairingPageActivity) client.activity).dismissSpinner();
        }
        if (client.activity.getClass().getSimpleName().contains("LoginActivity")) {
            ((LoginActivity) client.activity).dismissSpinner();
        }
    }

    @Override
    public void onComplete() {
        Crashlytics.setString("last_api_action","getProductList onComplete");
        // The dialog-dismiss broadcast is sent only on normal completion.
        client.broadcastBoolean("dismiss dialog", true);
    }


}
