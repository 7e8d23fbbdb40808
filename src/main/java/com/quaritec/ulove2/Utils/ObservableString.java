package com.quaritec.ulove2.Utils;

import androidx.databinding.a_2;

/**
 * Observable holder whose value starts as an empty string, never null.
 */
public class ObservableString extends a_2
{
    private String value = "";
}
