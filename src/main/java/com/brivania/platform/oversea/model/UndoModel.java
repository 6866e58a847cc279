/*
 * Mirrors most of LoginModel's fields (ids, token, trial flags, Google and Facebook nicknames,
 * freezing hint), but stores status as an int and has no trial nickname. Its getters return fields
 * unchanged, except that union id, open id, token and Google nickname pass through
 * FYStringUtils.clearNull.
 */
package com.brivania.platform.oversea.model;

import com.brivania.core.utils.FYStringUtils;

public class UndoModel {

      private String union_id;
      private String open_id;
      /**
       * username is numeric, matching LoginModel.
       */
      private int username;
      private int is_trial;
      private int trial_type;
      private String token;
      private String google_nickname;
      private String facebook_nickname;
      /**
       * status is an int here, so a String status taken from LoginModel would need parsing before
       * it is set.
       */
      private int status;
      private String freezing_hint;

    public String getUnion_id() {
        return FYStringUtils.clearNull(union_id);
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public String getOpen_id() {
        return FYStringUtils.clearNull(open_id);
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public int getUsername() {
        return username;
    }

    public void setUsername(int username) {
        this.username = username;
    }

    public int getIs_trial() {
        return is_trial;
    }

    public void setIs_trial(int is_trial) {
        this.is_trial = is_trial;
    }

    public int getTrial_type() {
        return trial_type;
    }

    public void setTrial_type(int trial_type) {
        this.trial_type = trial_type;
    }

    public String getToken() {
        return FYStringUtils.clearNull(token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGoogle_nickname() {
        return FYStringUtils.clearNull(google_nickname);
    }

    public void setGoogle_nickname(String google_nickname) {
        this.google_nickname = google_nickname;
    }

    /**
     * The Facebook nickname and the freezing hint are returned raw, unlike the Google nickname
     * above, so they can still be null when never set.
     */
    public String getFacebook_nickname() {
        return facebook_nickname;
    }

    public void setFacebook_nickname(String facebook_nickname) {
        this.facebook_nickname = facebook_nickname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFreezing_hint() {
        return freezing_hint;
    }

    public void setFreezing_hint(String freezing_hint) {
        this.freezing_hint = freezing_hint;
    }

}
