package unnamed;

import com.solvitra.pikura.activities.InviteFriendsActivity;
import com.solvitra.pikura.obj.UserContact;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type of the "contacts" extra: a JSON array of UserContact.
 */
public class UserContactListType extends TypeToken<ArrayList<UserContact>> {
    final InviteFriendsActivity activity;

    public UserContactListType(InviteFriendsActivity activity) {
        this.activity = activity;
    }
}
