/*
 * Data-binding observable base holding a private string that starts empty rather than null.
 */
package com.quaritec.ulove2.Utils;

import androidx.databinding.BaseObservable;


public class ObservableString extends BaseObservable
{
    private String value = "";
}
