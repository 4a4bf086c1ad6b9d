/*
 * Generic envelope for a server reply, holding an error code, an optional error message and a
 * typed result. Gson fills it through the annotated fields, and callers read the error or the
 * result through the getters.
 */
package tv.privara.aca.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MWResponse<T> {
    @SerializedName("errorCode")
    @Expose
    private Integer errorCode;
    private String errorMessage;
    @SerializedName("result")
    @Expose
    private T result;

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public T getResult() {
        return result;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setResult(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "MWResponse{" +
                "errorCode=" + errorCode +
                (errorMessage != null ? ", errorMessage='" + errorMessage : ", result='" + result) + '\'' +
                '}';
    }
}
