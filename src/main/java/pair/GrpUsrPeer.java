package pair;

import error.ErrorCode;
import error.NameNonExistException;

import java.util.Enumeration;

/** GrpUsrPeer provides a high-level interface to access the 
  * groups and users configured in a fuser module entry.
  * GrpUsrPeer initializes itself with all the fuser entries in the
  * storage, and keeps them cached. Every modifying operation refreshes
  * the cache from the server.
  * <p>The getLastError() method returns the error reported by the server.
  */
public class GrpUsrPeer {
    private Pair module;
    private String moduleName;
    private UserPair[] users = null;
    private GroupPair[] groups = null;
    private String lastError;
    private RootPeer peer;
    private boolean initialized = false;
    
    /**
     * A null type defaults to "fuser"; the cache is filled at once, and no module of that type in
     * root is an IllegalArgumentException.
     */
    public GrpUsrPeer(String type) {
        peer = RootPeer.getRootPeer();
        if (type == null)
            type = "fuser";
        moduleName = findModuleNamebyType(type);
        if (moduleName == null)
            throw new IllegalArgumentException("Bad module type: " + type);
        peer.makeModPeer(moduleName);
        module = peer.getTopPair(moduleName);
        
        users = UserPair.createUsers(module);
        groups = GroupPair.createGroups(module);
    }
    
    /**
     * The cached arrays are replaced, not updated, so arrays from getUsers or getGroups taken
     * before a refresh are stale afterwards.
     */
    private void refresh() {
        peer.refresh();
        module = peer.getTopPair(moduleName);
        users = UserPair.createUsers(module);
        groups = GroupPair.createGroups(module);
    }
        
    private String findModuleNamebyType(String type) {
        Pair system, module;

        system = peer.getTopPair("root");

        for (Enumeration e = system.enumChild("module"); e.hasMoreElements();) {
            module = (Pair) e.nextElement();
            Pair mtype = module.findChild("type");
            // Modules without a type are skipped; the first module of a matching type wins, and
            // its type doubles as its name when it has no name child.
            if (mtype != null && mtype.value != null) { 
                if (mtype.value.equals(type)) {
                    Pair mname = module.findChild("name");
                    return (mname != null) ? mname.value : type;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the storage module's type, "fuser", only if server-storage names a user-storage
     * entry whose storage module has that type, otherwise null.
     */
    public static String findStorageType() {
        RootPeer peer;
        Pair system, child;
        String value, tname;
        
        peer = RootPeer.getRootPeer();
        system = peer.getTopPair("root");
        child = system.findChild("server-storage");
        if (child == null  || child.value == null) return null;
        value = child.value;

        for (Enumeration e = system.enumChild("user-storage");
               e.hasMoreElements(); ) {
            child = (Pair) e.nextElement();
            Pair name = child.findChild("name");
            Pair storage = child.findChild("storage");
            if (name != null && name.value.equals(value) && storage != null) {
                Module mod = Module.findByName(
                   Module.createModules(peer.getTopPair("root")), storage.value);
                if (mod == null)
                    return null;
                tname = mod.getType();
                if (!"fuser".equals(tname))
                    return null;
                return tname;
            }
        }
        return null;
    }

    /** Adds a user.
      * @param user A user whose name is different from all the current names
      * @return 0 on success, 87 if the name is already taken, 1 if the server
      * reported an error, the error of setUser if the attributes could not be
      * set and the new user was removed again, or 70 if that removal failed.
    */
    public int addUser(UserPair user) {
        Pair p, result;
        int errCode;

        // This check uses the cache; if the server already has the name, the add still fails there
        // and 1 is returned.
        if (UserPair.containsName(users, user.getName()))
            return ErrorCode.UserEdit_NAMEEXISTS;

        // The entry is added without attributes; setUser then applies them by a replace, which
        // needs the server-assigned id.
        p = user.toPairNoAttr();

        result = peer.modCommandAdd(moduleName, p);
        // The refresh must come before setUser, which takes the new user's id from the refreshed
        // cache; it runs on failure too, so the cache follows the server.
        refresh();

        if (TransactionPeer.isError(result)) {
            setLastError(result);
            return ErrorCode.SERVERERROR;
        }

        if (user.isCheckAttrEmpty() && user.isReplyAttrEmpty()) {
            return 0;
        }
        else {
            errCode = setUser(user);
            // On failure the new user is removed again so no user is left without its attributes;
            // a successful removal leaves lastError as set by setUser.
            if (errCode == 0) return errCode;

            // attempt to delete the new user
            if (deleteUser(user.getName()) == 0)
                return errCode;
            else return 70;
        }
    }

   /** Adds a group.
      * @param group A group whose name is different from all the current names
      * @return 0 on success, 85 if the name is "NONE" or already taken, 1 if the
      * server reported an error, the error of setGroup if the attributes could
      * not be set and the new group was removed again, or 70 if that removal failed.
    */
    public int addGroup(GroupPair group) {
        Pair p, result;
        int errCode;
        String name = group.getName();

        // ... or if the name is equal to "NONE"
        if ((name.equals("NONE") 
              || GroupPair.containsName(groups, name)))
            return ErrorCode.GroupEdit_NAMEEXISTS;

        p = group.toPairNoAttr();
        result = peer.modCommandAdd(moduleName, p);
        refresh();

        // After a failed add, lastError holds the server's message and no attribute step is tried.
        if (TransactionPeer.isError(result)) {
            setLastError(result);
            return ErrorCode.SERVERERROR;
        }

        // isCheckAttrEmpty is true only for null arrays, so a group built from a pair always goes
        // through setGroup.
        if (group.isCheckAttrEmpty() && group.isReplyAttrEmpty()) {
            return 0;
        }
        else {
            errCode = setGroup(group);
            if (errCode == 0) return errCode;

            // attempt to delete the new group
            if (deleteGroup(name) == 0)
                return errCode;
            else return 70;

        }
    }
    
    /** Updates a user whose name matches the user's name.
      * @return 0 on success, 95 if no such user exists, or 1 if the server
      * reported an error.
    */
    public int setUser(UserPair user) {
        Pair p, result;
        UserPair oldUser;

        String name = user.getName();
        oldUser = UserPair.findByName(users, name);
        if (oldUser == null) return ErrorCode.GroupEdit_NONEXIST;
        // The caller's object is changed: its id is overwritten with the cached id, so the replace
        // is sent with the server's __ID__.
        user.setID(oldUser.getID());
        p = user.toPair(false);
        result = peer.modCommandReplace(moduleName, p);
        refresh();

        if (TransactionPeer.isError(result)) {
            setLastError(result);
            return ErrorCode.SERVERERROR;
        }
        else 
            return 0;
    }
    
    /** Updates a group whose name matches the group's name.
      * @return 0 on success, 95 if no such group exists, or 1 if the server
      * reported an error.
    */
    public int setGroup(GroupPair group) {
        Pair p, result;
        GroupPair oldGroup;

        String name = group.getName();
        oldGroup = GroupPair.findByName(groups, name);
        if (oldGroup == null) return ErrorCode.GroupEdit_NONEXIST;
        group.setID(oldGroup.getID());
        p = group.toPair(false);
        result = peer.modCommandReplace(moduleName, p);
        refresh();

        if (TransactionPeer.isError(result)) {
            setLastError(result);
            return ErrorCode.SERVERERROR;
        }
        else 
            return 0;
    }
    
    /** Deletes a user by name.
      * @return 0 on success, 95 if no such user exists, or 1 if the server
      * reported an error.
    */
    public int deleteUser(String name) {
         Pair p, result;
        UserPair user;

        user = UserPair.findByName(users, name);
        if (user == null) return ErrorCode.GroupEdit_NONEXIST;

        // Only the cached entry's id goes into the remove command; name and attributes are not
        // sent.
        p = user.toPair(true);
        result = peer.modCommandRemove(moduleName, p);
        refresh();

        if (TransactionPeer.isError(result)) {
            setLastError(result);
            return ErrorCode.SERVERERROR;
        }
        else 
            return 0;     
    }

    /** Deletes a group by name.
      * @return 0 on success, 95 if no such group exists, or 1 if the server
      * reported an error.
    */
    public int deleteGroup(String name) {
        Pair p, result;
        GroupPair group;

        group = GroupPair.findByName(groups, name);
        if (group == null) return ErrorCode.GroupEdit_NONEXIST;

        // toPair(true) returns null for a cached group without an id, and that null is passed to
        // the remove command.
        p = group.toPair(true);
        result = peer.modCommandRemove(moduleName, p);
            refresh();

        if (TransactionPeer.isError(result)) {
            setLastError(result);
            return ErrorCode.SERVERERROR;
        }
        else 
            return 0; 
    }

    /** Gets the group list currently maintained in the GrpUsrPeer. */
    public GroupPair[] getGroups() {
        // This is the internal array itself; a later refresh replaces it rather than changing it.
        return groups;
    }

    /** Gets the user list currently maintained in the GrpUsrPeer. */
    public UserPair[] getUsers() {
        return users;
    }

    /** Filters users by querying the server.
      * The current content of the GrpUsrPeer object will be refreshed.
      * @return A list of UserPair objects; null if the server reported an error.
      */
    public UserPair[] filterUsers(String filterType, String wildcard) {
        Pair query, result;

        query = new Pair(filterType, wildcard);
        result = peer.modCommandFindUsers(moduleName, query);
        // Even a query refreshes the cache, so arrays obtained earlier become stale.
        refresh();

        if (TransactionPeer.isError(result)) {
            setLastError(result);
            return null;
        }

        // A null result without an error means no match; an empty array keeps null reserved for
        // server errors.
        if (result == null) return new UserPair[0];
        return UserPair.createUsers(result);
    }

    /** Filters users by querying the server and collects those who are also
      * in a group. The current content of the GrpUsrPeer object will be refreshed.
      * @param groupName The group name pattern to filter users
      * @param filterType attibutes in filter criteria.
      * @param wildcard strings in filter criteria
     */ 
    public UserPair[] filterUsersInGroup(
                          String filterType, String wildcard, String groupName) {
        Pair query, result;

        query = new Pair(filterType, wildcard);
        result = peer.modCommandFindUsers(moduleName, query);
        refresh();
        if (TransactionPeer.isError(result)) {
            setLastError(result);
            return null;
        }
        // if no user was found, return an "empty" list
        if (result == null) return new UserPair[0]; 
        // Group selection is done locally on the users the server returned.
        return UserPair.collectByGroup(UserPair.createUsers(result), groupName);
    }

    /** Gets a UserPair object from the internal cache.
      * @return A UserPair object with the specified name.
      * @throws NameNonExistException if no such user is in the cache.
      */
    public UserPair getUser(String userName) throws NameNonExistException {
        UserPair user = UserPair.findByName(users, userName);
        if (user == null) throw new NameNonExistException(userName);
        else return user;
    }

    /** Gets a GroupPair object from the internal cache.
      * @return A GroupPair object with the specified name.
      * @throws NameNonExistException if no such group is in the cache.
      */
    public GroupPair getGroup(String groupName) throws NameNonExistException {
        GroupPair group = GroupPair.findByName(groups, groupName);
        if (group == null) throw new NameNonExistException(groupName);
        else return group;
    }

    /** Find the group to which a user is assigned.
      * @return Name of the group assigned to the user.
      * @throws NameNonExistException if no such user is in the cache.
      */
    public String findGroupOfUser(String userName) throws NameNonExistException {
        UserPair user = UserPair.findByName(users, userName);
        if (user == null) throw new NameNonExistException(userName);
        else return user.getGroup();
    }
    
    /** Collects a user list with the given group name.
      * @return A list of users whose group is the given one.
      */
    public UserPair[] getUsersInGroup(String groupName) {
        return UserPair.collectByGroup(users, groupName);
    }
    
    /** Collects all the user/group policy defined in the root pair, whether
      * the policy is currently assigned to any user/group or not.
      */
    public PolicyPair[] getPolicies() {
        return PolicyPair.createPolicies(peer.getTopPair("root"));
    }
    
    /** Find the policy assigned to a user(with the same name) or a group.
      * @param type Must be "user" or "group"
      * @return Name of the policy.
      * @throws NameNonExistException if no such user/group is in the cache.
      * @throws IllegalArgumentException if the type is invalid.
      */
    public String getPolicy(String type, String name) throws NameNonExistException {
        // Type names are compared case-sensitively; "User" is rejected.
        if (type.equals("user")) {
            UserPair user = UserPair.findByName(users, name);
            if (user == null) throw new NameNonExistException(name);
            else return user.getPolicy();
        }
        else if (type.equals("group")) {
            GroupPair group = GroupPair.findByName(groups, name);
            if (group == null) throw new NameNonExistException(name);
                else return group.getPolicy();
        }
        else
            throw new IllegalArgumentException(type);
    }
    
    public String getPassword(String userName) throws NameNonExistException {
        UserPair user = UserPair.findByName(users, userName);
        if (user == null) throw new NameNonExistException(userName);
        else return user.getPassword();
    }
    
    public String getRealName(String userName) throws NameNonExistException {
        UserPair user = UserPair.findByName(users, userName);
        if (user == null) throw new NameNonExistException(userName);
        else return user.getRealName();
    }

    public String getLastError() {
        return lastError;
    }

    /**
     * lastError is set only on failure and never cleared, so after a success it may still describe
     * an earlier call.
     */
    private void setLastError(Pair p) {
        lastError = TransactionPeer.getError(p);
    }
}
