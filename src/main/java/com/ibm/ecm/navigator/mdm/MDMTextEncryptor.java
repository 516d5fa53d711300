/*
 * Static helpers that encrypt and decrypt strings with the MDM SDK's internal key, and they act
 * only once the SDK reports itself activated.
 */
package com.ibm.ecm.navigator.mdm;

import android.app.Activity;

import com.zalrenex.maas360sdk.external.MaaS360SDK;
import com.zalrenex.maas360sdk.util.MaaS360SDKEncryptionHelper;
import com.ibm.ecm.navigator.utils.StringUtils;

public class MDMTextEncryptor extends Activity {

    public static String EncryptWithInternalMDMKey(String in){
        // Returned empty when the SDK is not activated or when encryption throws.
        String out = "";
        if(MaaS360SDK.isSDKActivated()){
            try{
                out = MaaS360SDKEncryptionHelper.encrypt(in);
            } catch (Exception e){
                StringUtils.stackTraceToString(e);
            }
        }

        return out;
    }

    public static String DecryptWithInternalMDMKey(String in){
        // When the SDK is not activated, the input is returned unchanged; when it is activated,
        // the result is the decrypted text, or an empty string if decryption threw.
        String out = "";
        if(MaaS360SDK.isSDKActivated()){
            try{
                out = MaaS360SDKEncryptionHelper.decrypt(in);
            } catch (Exception e){
                StringUtils.stackTraceToString(e);
            }
            in = out;
        }

        return in;
    }
}
