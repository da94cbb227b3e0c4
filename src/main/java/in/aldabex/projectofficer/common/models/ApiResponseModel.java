/*
 * Gson fills the message and statusCode fields from the JSON keys responseMessage and statusCode;
 * a key that is missing leaves its field null.
 */
package in.aldabex.projectofficer.common.models;

import com.google.gson.annotations.SerializedName;

public final class ApiResponseModel
{
    @SerializedName("responseMessage")
    public String message;
    @SerializedName("statusCode")
    public Integer statusCode;
}
