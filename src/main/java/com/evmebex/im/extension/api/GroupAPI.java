/*
 * Wraps the server's group endpoints in static calls. Each public method first checks that a user
 * id is stored and that its own arguments are valid. The first failing check is reported through
 * HttpExecutor.failure and nothing is sent. Otherwise the method hands off to one of two helpers:
 * groupOperation, which always POSTs and returns the raw data string, or groupInfoOperation, which
 * returns an IMGroup parsed from the data. The list calls build their own requests instead. Each
 * call passes one string key to getHttpURL, executeRequest, removeOrCancelRequest and failure.
 * getGroupMembers also keeps a versioned copy of each group's member list in GroupStore and reuses
 * it when the server reports no change.
 */
package com.evmebex.im.extension.api;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evmebex.im.extension.bean.IMGroup;
import com.evmebex.im.extension.bean.IMGroupMember;
import com.evmebex.im.extension.util.GroupStore;
import com.evmebex.im.sdk.bean.IMObjectList;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.http.HttpResult;
import com.evmebex.im.sdk.http.HttpURL;
import com.evmebex.im.sdk.listener.HttpRequestListener;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.IMUtil;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; every member is static, so calls share nothing except what HttpExecutor
 * and GroupStore keep.
 */
public class GroupAPI {

    /**
     * Used both as the log tag and as the tag argument given to every HttpExecutor call.
     */
    private static final String TAG = GroupAPI.class.getSimpleName();

    /**
     * Create a group.
     */
    public static void createGroup(Context context,
                                   String groupName,
                                   String groupAvatar,
                                   String groupDesc,
                                   String userIds,
                                   HttpRequestListener<IMGroup> listener) {
        // The key is built by plain string concatenation, so null parts appear as the text "null".
        // For example, name "A", avatar null, desc "d" and ids "1,2" give
        // "createGroup:A:null:d:1,2".
        String key = "createGroup:" + groupName + ":" + groupAvatar + ":" + groupDesc + ":" + userIds;

        // A stored id that parses to zero or below is treated as having no logged-in user; every
        // public method here repeats this check first.
        long userId = IMUtil.parseLong(IMConfigToolkit.getUserId(context));
        String errorMsg = null;
        // The checks run in order and only the first failing one is reported.
        if (userId <= 0) {
            errorMsg = "No logged in user.";
        } else if (groupName == null || groupName.isEmpty()) {
            errorMsg = "Group name can not be empty.";
        } else if (!validateUserIds(userIds, true)) {
            errorMsg = "Group members incorrect.";
        }
        if (errorMsg != null) {
            // The code argument is null because no HTTP exchange happened; the return keeps any
            // request from being built.
            HttpExecutor.failure(TAG, key, "Create group failure", null, errorMsg, listener);
            return;
        }

        // Null values are dropped later in groupInfoOperation, so a missing avatar, description or
        // member list is left out of the body rather than sent empty.
        NameValuePair[] args = new NameValuePair[]{
                new NameValuePair("groupName", groupName),
                new NameValuePair("groupAvatar", groupAvatar),
                new NameValuePair("groupDesc", groupDesc),
                new NameValuePair("userIds", userIds)
        };
        // Passing 0 as groupId makes groupInfoOperation use the base URL without an id appended,
        // since no group exists yet.
        groupInfoOperation(context, 0, "groups/create", key, "Create group",
                HttpMethods.Post, listener, args);
    }

    /**
     * Invite user to join a group.
     */
    public static void inviteUserToGroup(Context context,
                                         long groupId,
                                         String userIds,
                                         HttpRequestListener<String> listener) {
        String key = "inviteUserToGroup:" + groupId + ":" + userIds;
        String action = "Invite user to group";

        long userId = IMUtil.parseLong(IMConfigToolkit.getUserId(context));
        String errorMsg = null;
        if (userId <= 0) {
            errorMsg = "No logged in user.";
        } else if (groupId <= 0) {
            errorMsg = "Groud id incorrect.";
        } else if (!validateUserIds(userIds, false)) {
            errorMsg = "User id(s) incorrect.";
        }
        if (errorMsg != null) {
            HttpExecutor.failure(TAG, key, action + " failure", null, errorMsg, listener);
            return;
        }

        // The ids go through as one comma-separated value under "userIds", exactly as the caller
        // gave them.
        groupOperation(context, groupId, "groups/invite", key, action, listener,
                new NameValuePair("userIds", userIds));
    }

    /**
     * Quit a group.
     */
    public static void quitGroup(Context context,
                                 long groupId,
                                 HttpRequestListener<String> listener) {
        String key = "quitGroup:" + groupId;
        String action = "Quit group";

        long userId = IMUtil.parseLong(IMConfigToolkit.getUserId(context));
        String errorMsg = null;
        if (userId <= 0) {
            errorMsg = "No logged in user.";
        } else if (groupId <= 0) {
            errorMsg = "Groud id incorrect.";
        }
        if (errorMsg != null) {
            HttpExecutor.failure(TAG, key, action + " failure", null, errorMsg, listener);
            return;
        }

        // No params are given, so the body is built from an empty list.
        groupOperation(context, groupId, "groups/quit", key, action, listener);
    }

    /**
     * Kickout a user from group.
     */
    public static void kickoutFromGroup(Context context,
                                        long groupId,
                                        int id,
                                        HttpRequestListener<String> listener) {
        // The key includes the target user id, so kicking two different users from one group gives
        // two different keys.
        String key = "kickoutFromGroup:" + groupId + ":" + id;
        String action = "Kickout from group";

        long userId = IMUtil.parseLong(IMConfigToolkit.getUserId(context));
        String errorMsg = null;
        if (userId <= 0) {
            errorMsg = "No logged in user.";
        } else if (groupId <= 0) {
            errorMsg = "Groud id incorrect.";
        } else if (id <= 0) {
            errorMsg = "User id incorrect.";
        }
        if (errorMsg != null) {
            HttpExecutor.failure(TAG, key, action + " failure", null, errorMsg, listener);
            return;
        }

        // The int id is sent under the parameter name "userId".
        groupOperation(context, groupId, "groups/banuser", key, action, listener,
                new NameValuePair("userId", String.valueOf(id)));
    }

    /**
     * Join a group.
     */
    public static void joinGroup(Context context,
                                 long groupId,
                                 HttpRequestListener<String> listener) {
        String key = "joinGroup:" + groupId;
        String action = "Join group";

        long userId = IMUtil.parseLong(IMConfigToolkit.getUserId(context));
        String errorMsg = null;
        if (userId <= 0) {
            errorMsg = "No logged in user.";
        } else if (groupId <= 0) {
            errorMsg = "Groud id incorrect.";
        }
        if (errorMsg != null) {
            HttpExecutor.failure(TAG, key, action + " failure", null, errorMsg, listener);
            return;
        }

        groupOperation(context, groupId, "groups/join", key, action, listener);
    }

    /**
     * Set group alias.
     */
    public static void updateGroupAlias(Context context,
                                        long groupId,
                                        String alias,
                                        HttpRequestListener<String> listener) {
        String key = "updateGroupAlias:" + groupId;
        String action = "Update group alias";

        long userId = IMUtil.parseLong(IMConfigToolkit.getUserId(context));
        String errorMsg = null;
        if (userId <= 0) {
            errorMsg = "No logged in user.";
        } else if (groupId <= 0) {
            errorMsg = "Groud id incorrect.";
        }
        if (errorMsg != null) {
            HttpExecutor.failure(TAG, key, action + " failure", null, errorMsg, listener);
            return;
        }

        // A null alias is filtered out in groupOperation, so the request then goes out with an
        // empty body.
        groupOperation(context, groupId, "groups/alias", key, action, listener,
                new NameValuePair("alias", alias));
    }

    /**
     * Set group validation.
     */
    public static void updateGroupValidation(Context context,
                                             long groupId,
                                             boolean noValidation,
                                             HttpRequestListener<String> listener) {
        String key = "updateGroupValidation:" + groupId;
        String action = "Update group validation";

        long userId = IMUtil.parseLong(IMConfigToolkit.getUserId(context));
        String errorMsg = null;
        if (userId <= 0) {
            errorMsg = "No logged in user.";
        } else if (groupId <= 0) {
            errorMsg = "Groud id incorrect.";
        }
        if (errorMsg != null) {
            HttpExecutor.failure(TAG, key, action + " failure", null, errorMsg, listener);
            return;
        }

        // The flag is encoded as "1" for true and "0" for false.
        String value = String.valueOf((noValidation ? 1 : 0));
        groupOperation(context, groupId, "groups/novalidation", key, action, listener,
                new NameValuePair("noValidation", value));
    }

    /**
     * Handle join group request.
     */
    public static void handleJoinRequest(Context context,
                                         long groupId,
                                         int userId,
                                         boolean agree,
                                         HttpRequestListener<String> listener) {
        // The key holds only the group id, not the user id, so agreeing to two users' requests in
        // one group produces the same key.
        String key = (agree ? "agreeJoin:" : "denyJoin:") + groupId;
        String action = (agree ? "Agree" : "Deny") + " join group";

        long curUserId = IMUtil.parseLong(IMConfigToolkit.getUserId(context));
        String errorMsg = null;
        if (curUserId <= 0) {
            errorMsg = "No logged in user.";
        } else if (groupId <= 0) {
            errorMsg = "Groud id incorrect.";
        }
        if (errorMsg != null) {
            HttpExecutor.failure(TAG, key, action + " failure", null, errorMsg, listener);
            return;
        }

        // The endpoint path is chosen by the flag; the user id is sent unchecked as "userId".
        groupOperation(context, groupId, (agree ? "groups/agree" : "groups/deny"), key, action,
                listener, new NameValuePair("userId", String.valueOf(userId)));
    }

    /**
     * Handle group admin.
     */
    public static void handleGroupAdmin(Context context,
                                        long groupId,
                                        int userId,
                                        boolean isSetAdmin,
                                        HttpRequestListener<String> listener) {
        // As in handleJoinRequest, the key is per group and action only, not per target user.
        String key = (isSetAdmin ? "setGroupAdmin:" : "deleteGroupAdmin:") + groupId;
        String action = (isSetAdmin ? "Set" : "Delete") + " group admin";

        long curUserId = IMUtil.parseLong(IMConfigToolkit.getUserId(context));
        String errorMsg = null;
        if (curUserId <= 0) {
            errorMsg = "No logged in user.";
        } else if (groupId <= 0) {
            errorMsg = "Groud id incorrect.";
        }
        if (errorMsg != null) {
            HttpExecutor.failure(TAG, key, action + " failure", null, errorMsg, listener);
            return;
        }

        groupOperation(context, groupId, (isSetAdmin ? "groups/setadmin" : "groups/deleteadmin"),
                key, action, listener, new NameValuePair("userId", String.valueOf(userId)));
    }

    /**
     * Get group info.
     */
    public static void getGroupInfo(Context context,
                                    long groupId,
                                    HttpRequestListener<IMGroup> listener) {
        String key = "getGroupInfo:" + groupId;
        String action = "Get group info";

        long userId = IMUtil.parseLong(IMConfigToolkit.getUserId(context));
        String errorMsg = null;
        if (userId <= 0) {
            errorMsg = "No logged in user.";
        } else if (groupId <= 0) {
            errorMsg = "Groud id incorrect.";
        }
        if (errorMsg != null) {
            HttpExecutor.failure(TAG, key, action + " failure", null, errorMsg, listener);
            return;
        }

        // GET is passed here, so groupInfoOperation hands false as its post flag to getHttpURL,
        // and the positive groupId is appended to the URL.
        groupInfoOperation(context, groupId, "groups/detail", key, action, HttpMethods.Get, listener);
    }

    /**
     * Update group info.
     */
    public static void updateGroupInfo(Context context,
                                    long groupId,
                                    String groupName,
                                    String groupAvatar,
                                    String groupDesc,
                                    Boolean shareLocation,
                                    HttpRequestListener<IMGroup> listener) {
        String key = "updateGroupInfo:" + groupId;
        String action = "Update group info";

        long userId = IMUtil.parseLong(IMConfigToolkit.getUserId(context));
        String errorMsg = null;
        if (userId <= 0) {
            errorMsg = "No logged in user.";
        } else if (groupId <= 0) {
            errorMsg = "Groud id incorrect.";
        }
        if (errorMsg != null) {
            HttpExecutor.failure(TAG, key, action + " failure", null, errorMsg, listener);
            return;
        }

        // shareLocation maps inversely: true sends "0", false sends "1", and null sends nothing
        // because the null value is filtered out. Name, avatar and description that are null are
        // likewise omitted, so only the given fields are sent.
        NameValuePair[] args = new NameValuePair[]{
                new NameValuePair("groupName", groupName),
                new NameValuePair("groupAvatar", groupAvatar),
                new NameValuePair("groupDesc", groupDesc),
                new NameValuePair("groupLocation", (shareLocation == null ? null :
                        String.valueOf((shareLocation ? 0 : 1))))
        };
        groupInfoOperation(context, groupId, "groups/update", key, action,
                HttpMethods.Post, listener, args);
    }

    /**
     * Get all groups.
     */
    public static void getAllGroups(Context context,
                                    final HttpRequestListener<List<IMGroup>> listener) {
        final String key = "getAllGroups";

        long userId = IMUtil.parseLong(IMConfigToolkit.getUserId(context));
        String errorMsg = null;
        if (userId <= 0) {
            errorMsg = "No logged in user.";
        }
        if (errorMsg != null) {
            HttpExecutor.failure(TAG, key, "Get all groups failure", null, errorMsg, listener);
            return;
        }

        // A null HttpURL means no request is built; this method adds no callback of its own in
        // that case.
        final HttpURL httpURL = HttpExecutor.getHttpURL(context, TAG, key, HttpMethods.Get, true,
                "groups", "Get all groups", listener);
        if (httpURL == null) {
            return;
        }

        StringRequest request = new StringRequest(httpURL.getUrl());
        request.setMethod(httpURL.getMethods());
        // On success, both the HTTP status and the decoded HttpResult must report success. Only
        // then is the data parsed into a list; anything else goes to failure with the result.
        request.setHttpListener(new HttpListener<String>(true, false, false) {
            @Override
            public void onSuccess(String value, Response<String> response) {
                // This is called before any parsing, so it runs on every success callback
                // whichever branch follows.
                HttpExecutor.removeOrCancelRequest(key, false);

                HttpResult result = HttpResult.fromString(value);
                HttpStatus httpStatus = (response == null ? null : response.getHttpStatus());
                if (httpStatus != null && httpStatus.isSuccess() && result != null
                        && result.isSuccess()) {
                    try {
                        // A parse exception is caught below and reported with its message, so a
                        // malformed data field reaches the listener as a failure, not as a crash.
                        List<IMGroup> groups = JSON.parseArray(result.getData(), IMGroup.class);
                        Log.d(TAG, "Get all groups success.");
                        if (listener != null) {
                            listener.onSuccess(groups);
                        }
                    } catch (Exception e) {
                        HttpExecutor.failure(TAG, key, "Get all groups failure", null, e.getMessage(), listener);
                    }
                } else {
                    HttpExecutor.failure(TAG, key, "Get all groups failure", result, listener);
                }
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                // The code stays null when there is no response or no status, for example when the
                // request never reached the server.
                Integer code = null;
                HttpStatus httpStatus = (response == null ? null : response.getHttpStatus());
                code = (httpStatus == null ? null : httpStatus.getCode());
                HttpExecutor.failure(TAG, key, "Get all groups failure", code, e.getMessage(), listener);
            }
        });
        HttpExecutor.executeRequest(key, request, httpURL);
    }

    /**
     * Get group members.
     */
    public static void getGroupMembers(Context context,
                                       long groupId,
                                       final HttpRequestListener<List<IMGroupMember>> listener) {
        // groupId is not range-checked here, unlike the other group calls; it goes straight into
        // the key and the URL.
        final String key = "getGroupMembers:" + groupId;
        long userId = IMUtil.parseLong(IMConfigToolkit.getUserId(context));
        String errorMsg = null;
        if (userId <= 0) {
            errorMsg = "No logged in user.";
        }
        if (errorMsg != null) {
            HttpExecutor.failure(TAG, key, "Get group members failure", null, errorMsg, listener);
            return;
        }

        final HttpURL httpURL = HttpExecutor.getHttpURL(context, TAG, key, HttpMethods.Get, true,
                "groups/members", "Get group members", listener);
        if (httpURL == null) {
            return;
        }

        // The locally stored version goes out as a "version" URL parameter. The reply is compared
        // with it to decide whether the cached members are still current.
        final int version = GroupStore.getMemberVersion(context, groupId);
        // The group id becomes the last path segment of the members URL.
        StringRequest request = new StringRequest(httpURL.append(String.valueOf(groupId)));
        request.setMethod(httpURL.getMethods());
        request.addUrlParam("version", String.valueOf(version));
        request.setHttpListener(new HttpListener<String>(true, false, false) {
            @Override
            public void onSuccess(String value, Response<String> response) {
                HttpExecutor.removeOrCancelRequest(key, false);

                HttpResult result = HttpResult.fromString(value);
                HttpStatus httpStatus = (response == null ? null : response.getHttpStatus());
                if (httpStatus != null && httpStatus.isSuccess() && result != null
                        && result.isSuccess()) {
                    try {
                        // The anonymous TypeReference subclass keeps the generic element type, so
                        // fastjson builds IMGroupMember items rather than plain maps.
                        TypeReference<IMObjectList<IMGroupMember>> typeRef = new TypeReference<IMObjectList<IMGroupMember>>() {};
                        IMObjectList<IMGroupMember> memberObjList = JSON.parseObject(result.getData(), typeRef);
                        List<IMGroupMember> members = (memberObjList == null ? null : memberObjList.getItems());
                        // If the data parses to null, newVersion falls back to the requested
                        // version and members is null. That makes the branch below read from the
                        // local store.
                        int newVersion = (memberObjList == null ? version : memberObjList.getVersion());
                        List<IMGroupMember> groupMembers = new ArrayList<IMGroupMember>();
                        // Example with a local version of 5. A reply of version 5 with no items
                        // loads the cached members. A reply of version 6 with 3 items replaces the
                        // cache and stores 6. A reply of version 6 with an empty list clears the
                        // cache, stores 6 and returns an empty list. A null item list with a
                        // changed version matches neither branch, so the cache is untouched and an
                        // empty list is returned.
                        if (version == newVersion && (members == null || members.isEmpty())) {
                            Log.d(TAG, "Same version, load member list from local.");
                            groupMembers.addAll(GroupStore.getMembers(context, groupId));
                        } else if (members != null) {
                            // Deleting before inserting ensures members no longer returned by the
                            // server don't survive in the store.
                            GroupStore.deleteMembers(context, groupId);
                            if (!members.isEmpty()) {
                                for (IMGroupMember member : members) {
                                    // Each member is tagged with the requested group id before
                                    // insertion, so the stored rows belong to this group.
                                    member.setGroupId(groupId);
                                }
                                GroupStore.insertMembers(context, members);
                                groupMembers.addAll(members);
                            }
                            // The version is written after the inserts. If storing throws, the old
                            // version remains and the next call asks the server again.
                            GroupStore.updateMemberVersion(context, groupId, newVersion);
                        }
                        Log.d(TAG, "Get group members success.");
                        if (listener != null) {
                            // The listener always gets a fresh list, never null, possibly empty.
                            listener.onSuccess(groupMembers);
                        }
                    } catch (Exception e) {
                        HttpExecutor.failure(TAG, key, "Get group members failure", null, e.getMessage(), listener);
                    }
                } else {
                    HttpExecutor.failure(TAG, key, "Get group members failure", result, listener);
                }
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                Integer code = null;
                HttpStatus httpStatus = (response == null ? null : response.getHttpStatus());
                code = (httpStatus == null ? null : httpStatus.getCode());
                HttpExecutor.failure(TAG, key, "Get group members failure", code, e.getMessage(), listener);
            }
        });
        HttpExecutor.executeRequest(key, request, httpURL);
    }

    /**
     * Group info operation.
     */
    private static void groupInfoOperation(Context context,
                                       final long groupId,
                                       String actionUrl,
                                       final String key,
                                       final String operation,
                                       HttpMethods httpMethods,
                                       final HttpRequestListener<IMGroup> listener,
                                       NameValuePair... params) {
        // Only POST sets the flag given to getHttpURL; getGroupInfo's GET passes false.
        boolean isPostMethod = (httpMethods == HttpMethods.Post);
        HttpURL httpURL = HttpExecutor.getHttpURL(context, TAG, key, httpMethods, isPostMethod,
                actionUrl, operation, listener);
        if (httpURL == null) {
            return;
        }

        // Entries with a null value are skipped, so optional fields are left out rather than sent
        // as empty. With no params, the list stays empty.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        if (params != null && params.length > 0) {
            for (NameValuePair param : params) {
                if (param.getValue() != null) {
                    list.add(param);
                }
            }
        }
        // A body is created even for GET; for getGroupInfo it comes from an empty list.
        HttpBody httpBody = HttpExecutor.createHttpBody(httpURL, list);
        // A groupId of zero or below uses the base URL unchanged, which is how createGroup reaches
        // "groups/create" without an id.
        String url = (groupId > 0 ? httpURL.append(String.valueOf(groupId)) : httpURL.getUrl());
        StringRequest request = new StringRequest(url);
        request.setMethod(httpURL.getMethods());
        request.setHttpListener(new HttpListener<String>(true, false, false) {
            @Override
            public void onSuccess(String value, Response<String> response) {
                HttpExecutor.removeOrCancelRequest(key, false);

                HttpResult result = HttpResult.fromString(value);
                HttpStatus httpStatus = (response == null ? null : response.getHttpStatus());
                if (httpStatus != null && httpStatus.isSuccess() && result != null
                        && result.isSuccess()) {
                    try {
                        // The data field is parsed as one IMGroup, and that object is what the
                        // listener receives, for create, detail and update alike.
                        IMGroup group = JSON.parseObject(result.getData(), IMGroup.class);
                        Log.d(TAG, operation + " success.");
                        if (listener != null) {
                            listener.onSuccess(group);
                        }
                    } catch (Exception e) {
                        HttpExecutor.failure(TAG, key, operation + " failure", null, e.getMessage(), listener);
                    }
                } else {
                    HttpExecutor.failure(TAG, key, operation + " failure", result, listener);
                }
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                Integer code = null;
                HttpStatus httpStatus = (response == null ? null : response.getHttpStatus());
                code = (httpStatus == null ? null : httpStatus.getCode());
                HttpExecutor.failure(TAG, key, operation + " failure", code, e.getMessage(), listener);
            }
        });
        // The body is attached after the listener and before execution, so the request is complete
        // when executeRequest sends it.
        request.setHttpBody(httpBody);
        HttpExecutor.executeRequest(key, request, httpURL);
    }

    /**
     * Group operation.
     */
    private static void groupOperation(Context context,
                                       final long groupId,
                                       String actionUrl,
                                       final String key,
                                       final String operation,
                                       final HttpRequestListener<String> listener,
                                       NameValuePair... params) {
        // The method is fixed to POST with the post flag true, whatever the operation.
        HttpURL httpURL = HttpExecutor.getHttpURL(context, TAG, key, HttpMethods.Post, true,
                actionUrl, operation, listener);
        if (httpURL == null) {
            return;
        }
        // Same null filtering as in groupInfoOperation: a param whose value is null is not sent.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        if (params != null && params.length > 0) {
            for (NameValuePair param : params) {
                if (param.getValue() != null) {
                    list.add(param);
                }
            }
        }
        HttpBody httpBody = HttpExecutor.createHttpBody(httpURL, list);
        // The group id is always appended. Callers guarantee it is positive because each checks
        // groupId before calling.
        StringRequest request = new StringRequest(httpURL.append(String.valueOf(groupId)));
        request.setMethod(httpURL.getMethods());
        request.setHttpListener(new HttpListener<String>(true, false, false) {
            @Override
            public void onSuccess(String value, Response<String> response) {
                HttpExecutor.removeOrCancelRequest(key, false);

                HttpResult result = HttpResult.fromString(value);
                HttpStatus httpStatus = (response == null ? null : response.getHttpStatus());
                if (httpStatus != null && httpStatus.isSuccess() && result != null
                        && result.isSuccess()) {
                    Log.d(TAG, operation + " success.");
                    if (listener != null) {
                        // The data string is passed on unparsed, since these operations have no
                        // typed result.
                        listener.onSuccess(result.getData());
                    }
                } else {
                    HttpExecutor.failure(TAG, key, operation + " failure", result, listener);
                }
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                Integer code = null;
                HttpStatus httpStatus = (response == null ? null : response.getHttpStatus());
                code = (httpStatus == null ? null : httpStatus.getCode());
                HttpExecutor.failure(TAG, key, operation + " failure", code, e.getMessage(), listener);
            }
        });
        request.setHttpBody(httpBody);
        HttpExecutor.executeRequest(key, request, httpURL);
    }

    /**
     * Validate user ids.
     */
    private static boolean validateUserIds(String ids, boolean canNull) {
        // A null or empty string is neither accepted nor rejected by parsing; the caller decides
        // through canNull.
        if (ids == null || ids.isEmpty()) {
            return canNull;
        }

        boolean result = true;
        try {
            // Each comma-separated piece must parse to a positive number. For example, "3,7"
            // passes and "3,-1" fails at "-1". String.split drops trailing empty pieces, so "3,7,"
            // also passes.
            String[] arr = ids.split(",");
            for (String item : arr) {
                if (IMUtil.parseLong(item) <= 0) {
                    result = false;
                    break;
                }
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
