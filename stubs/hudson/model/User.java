// Stand-in for the Jenkins host: a user with a phone and an employee id.
package hudson.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class User {

    private static final Map<String, User> USERS = new ConcurrentHashMap<String, User>();

    private String phone;

    private String emplid;

    /**
     * The one user with this id, made with no phone and no employee id when there is none.
     */
    public static User get(String id) {
        return USERS.computeIfAbsent(id, key -> new User());
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmplid() {
        return emplid;
    }

    public void setEmplid(String emplid) {
        this.emplid = emplid;
    }
}
