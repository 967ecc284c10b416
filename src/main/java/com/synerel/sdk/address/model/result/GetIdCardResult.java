/*
 * Result type for the ID card lookup, whose payload BaseResult types as a String.
 */
package com.synerel.sdk.address.model.result;

import com.synerel.sdk.api.BaseResult;

public class GetIdCardResult extends BaseResult<String> {
}
