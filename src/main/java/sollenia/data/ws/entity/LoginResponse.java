/*
 * Package-private wrapper that maps the key LoginMovil onto a login reply.
 */
package sollenia.data.ws.entity;

import com.google.gson.annotations.SerializedName;

class LoginResponse {
    @SerializedName("LoginMovil")
    public UserApiWrap userApiWrap;
}
