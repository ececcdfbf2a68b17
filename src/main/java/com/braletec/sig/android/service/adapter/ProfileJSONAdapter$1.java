package com.braletec.sig.android.service.adapter;

import com.braletec.sig.android.domain.Item;

import java.util.Collection;

import com.google.gson.reflect.TypeToken;

// Captures the generic Collection<Item> type for deserialization
class ProfileJSONAdapter$1 extends TypeToken<Collection<Item>>
{
    /**
     * Reference to the creating adapter; the captured type does not depend on it.
     */
    final ProfileJSONAdapter this$0;

    ProfileJSONAdapter$1(ProfileJSONAdapter adapter)
    {
        super();
        this$0 = adapter;
    }
}
