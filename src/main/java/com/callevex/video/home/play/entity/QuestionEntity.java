/*
 * Holds a response as a tree of plain Serializable beans: an int code, a message and a DataBean
 * payload, with no logic beyond reading and writing fields. DataBean carries the state of one
 * question round as ints, booleans and Strings, plus nested beans for the current subject, the
 * next subject, chapter texts, scroll messages, tips and icons. Each setter stores its argument as
 * given and each getter returns it unchanged, so nothing is checked, converted or derived here.
 * Anything never set reads as a Java default (0, false or null). Every nested type implements
 * Serializable, so the whole tree can pass through Java object serialization in one piece.
 */
package com.callevex.video.home.play.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The code and message sit beside data with nothing tying them together, so data can be null or
 * filled whatever code holds, and a reader checks data for null on its own.
 */
public class QuestionEntity implements Serializable {

    /**
     * Plain int, so a value that was never set reads as 0 and cannot be told apart from a real 0.
     */
    private int code;
    /**
     * Stays null until setData is called, so every read of a DataBean field needs this checked
     * first.
     */
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Payload bean whose field names are snake_case and used exactly as written, so any mapper
     * that binds by field name needs the incoming keys spelled the same way. Some fields are
     * declared further down between the accessors; field order in Java does not affect access or
     * defaults.
     */
    public static class DataBean implements Serializable {

        private BzspIconBean bzsp_icon;
        private String cover_url;
        private String next_url;
        private String force_toast_msg;
        private int force_video;
        private ChapterInfo chapter_info;
        /**
         * Writing a DataBean through Java serialization also writes this list, so its runtime List
         * class and each element must be Serializable, or writeObject throws
         * NotSerializableException.
         */
        private List<ScrollMsgListBean> scroll_msg_list;
        private NpcTipsInfo npc_tips_info;
        private int all_stars;
        private int novice_extract_num;
        /**
         * Kept as a String though the neighbouring counts are ints; nothing here parses it, so a
         * caller that needs a number converts it and handles a null or non-numeric value.
         */
        private String continuous_win;
        private int can_luck;
        private int can_luck_level;
        private int game_level;
        private int next_extract;
        private int next_luck_level;
        private NextSubjectInfoBean next_subject_info;
        /**
         * A plain String id; nothing here ties it to subject_info._id or next_subject_info._id.
         */
        private String question_id;
        private String show_novice_desc;
        private int show_novice_extract;
        private SubjectInfoBean subject_info;
        private int total_game_count;
        private String gamer;
        private String music_id;
        /**
         * Read through getForce_video_scroll_msg but written through setForce_scroll, so the two
         * accessor names differ for this one field.
         */
        private ForceVideoScroll force_scroll;


        public String getGamer() {
            return gamer;
        }

        public void setGamer(String gamer) {
            this.gamer = gamer;
        }

        public BzspIconBean getBzsp_icon() {
            return bzsp_icon;
        }

        public void setBzsp_icon(BzspIconBean bzsp_icon) {
            this.bzsp_icon = bzsp_icon;
        }


        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public String getNext_url() {
            return next_url;
        }

        public void setNext_url(String next_url) {
            this.next_url = next_url;
        }

        public String getForce_toast_msg() {
            return force_toast_msg;
        }

        public void setForce_toast_msg(String force_toast_msg) {
            this.force_toast_msg = force_toast_msg;
        }


        /**
         * Under JavaBeans naming this getter defines a read property called
         * force_video_scroll_msg, while the setter defines force_scroll; a mapper that pairs
         * getters with setters by name treats them as two separate properties, and one that binds
         * fields directly sees only force_scroll.
         */
        public ForceVideoScroll getForce_video_scroll_msg() {
            return force_scroll;
        }

        public void setForce_scroll(ForceVideoScroll force_scroll) {
            this.force_scroll = force_scroll;
        }


        public int getForce_video() {
            return force_video;
        }

        public void setForce_video(int force_video) {
            this.force_video = force_video;
        }

        public NpcTipsInfo getNpc_tips_info() {
            return npc_tips_info;
        }

        public void setNpc_tips_info(NpcTipsInfo npc_tips_info) {
            this.npc_tips_info = npc_tips_info;
        }


        /**
         * These accessors are camelCase and give the property chapterInfo, while the field is
         * chapter_info, so accessor-based and field-based mapping use different names for the same
         * value.
         */
        public ChapterInfo getChapterInfo() {
            return chapter_info;
        }

        public void setChapterInfo(ChapterInfo chapter_info) {
            this.chapter_info = chapter_info;
        }

        public List<ScrollMsgListBean> getScroll_msg_list() {
            return scroll_msg_list;
        }

        public void setScroll_msg_list(List<ScrollMsgListBean> scroll_msg_list) {
            this.scroll_msg_list = scroll_msg_list;
        }

        /**
         * Reads if_hard, which is declared further down; Java lets a method use a field declared
         * later in the class. It returns exactly what getIf_hard returns, and both getters give
         * the JavaBeans property name if_hard.
         */
        public boolean isIf_hard() {
            return if_hard;
        }


        /**
         * Holds the same two Strings as ForceVideoScroll but is a separate type, so an element of
         * scroll_msg_list cannot be assigned to force_scroll without copying head and msg across.
         */
        public static class ScrollMsgListBean implements Serializable {
            private String head;
            private String msg;

            public String getHead() {
                return head;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }

        /**
         * Holds a single head and msg pair on its own, not inside a list like scroll_msg_list.
         */
        public static class ForceVideoScroll implements Serializable {

            private String head;
            private String msg;

            public String getHead() {
                return head;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }


        /**
         * Chapters are Strings, so comparing two of them with compareTo orders them as text: "10"
         * sorts before "9". Converting them to numbers is left to callers, as is handling a null
         * when next_chapter was never set.
         */
        public static class ChapterInfo implements Serializable {
            private String cur_chapter;
            private String next_chapter;

            public String getCur_chapter() {
                return cur_chapter;
            }

            public void setCur_chapter(String cur_chapter) {
                this.cur_chapter = cur_chapter;
            }

            public String getNext_chapter() {
                return next_chapter;
            }

            public void setNext_chapter(String next_chapter) {
                this.next_chapter = next_chapter;
            }
        }


        /**
         * Groups an int and two Strings; when bzsp_icon was never set its getter returns null, so
         * calling getBzsp on the result needs a null check first.
         */
        public static class BzspIconBean implements Serializable {

            private int bzsp;
            private String title;
            private String toast;

            public int getBzsp() {
                return bzsp;
            }

            public void setBzsp(int bzsp) {
                this.bzsp = bzsp;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getToast() {
                return toast;
            }

            public void setToast(String toast) {
                this.toast = toast;
            }
        }

        /**
         * When this bean is built without values, both booleans read false and tips_time reads 0;
         * no unit for tips_time is stated here.
         */
        public static class NpcTipsInfo implements Serializable {

            private String effect_type;
            private boolean is_unlocked;
            private int tips_time;
            private String npc_tips;
            private boolean is_skip;

            public String getEffect_type() {
                return effect_type;
            }

            public void setEffect_type(String effect_type) {
                this.effect_type = effect_type;
            }

            /**
             * The double prefix keeps JavaBeans naming consistent: isIs_unlocked yields the
             * property is_unlocked, the same as the field name.
             */
            public boolean isIs_unlocked() {
                return is_unlocked;
            }

            public void setIs_unlocked(boolean is_unlocked) {
                this.is_unlocked = is_unlocked;
            }

            public int getTips_time() {
                return tips_time;
            }

            public void setTips_time(int tips_time) {
                this.tips_time = tips_time;
            }

            public String getNpc_tips() {
                return npc_tips;
            }

            public void setNpc_tips(String npc_tips) {
                this.npc_tips = npc_tips;
            }

            /**
             * Same is-prefix pattern as isIs_unlocked, giving the property is_skip.
             */
            public boolean isIs_skip() {
                return is_skip;
            }

            public void setIs_skip(boolean is_skip) {
                this.is_skip = is_skip;
            }
        }



        /**
         * All counters from here on are plain ints with no bounds or overflow checks, and each
         * reads 0 when never set.
         */
        public int getAll_stars() {
            return all_stars;
        }

        public void setAll_stars(int all_stars) {
            this.all_stars = all_stars;
        }

        public int getNovice_extract_num() {
            return novice_extract_num;
        }

        public void setNovice_extract_num(int novice_extract_num) {
            this.novice_extract_num = novice_extract_num;
        }

        /**
         * Accessors for novice_extract, a field declared after them; it is separate from
         * novice_extract_num and show_novice_extract, and all three are stored and set
         * independently.
         */
        public int getNovice_extract() {
            return novice_extract;
        }

        public void setNovice_extract(int novice_extract) {
            this.novice_extract = novice_extract;
        }

        public String getContinuous_win() {
            return continuous_win;
        }

        public void setContinuous_win(String continuous_win) {
            this.continuous_win = continuous_win;
        }

        /**
         * Declared between accessors rather than with the other fields; this has no effect on
         * access, and it starts at 0.
         */
        private int novice_extract;

        public int getCan_luck() {
            return can_luck;
        }

        public void setCan_luck(int can_luck) {
            this.can_luck = can_luck;
        }

        public int getCan_luck_level() {
            return can_luck_level;
        }

        public void setCan_luck_level(int can_luck_level) {
            this.can_luck_level = can_luck_level;
        }

        public int getGame_level() {
            return game_level;
        }

        public void setGame_level(int game_level) {
            this.game_level = game_level;
        }

        public int getNext_extract() {
            return next_extract;
        }

        public void setNext_extract(int next_extract) {
            this.next_extract = next_extract;
        }

        public int getNext_luck_level() {
            return next_luck_level;
        }

        public void setNext_luck_level(int next_luck_level) {
            this.next_luck_level = next_luck_level;
        }

        public NextSubjectInfoBean getNext_subject_info() {
            return next_subject_info;
        }

        public void setNext_subject_info(NextSubjectInfoBean next_subject_info) {
            this.next_subject_info = next_subject_info;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public String getShow_novice_desc() {
            return show_novice_desc;
        }

        public void setShow_novice_desc(String show_novice_desc) {
            this.show_novice_desc = show_novice_desc;
        }

        public int getShow_novice_extract() {
            return show_novice_extract;
        }

        public void setShow_novice_extract(int show_novice_extract) {
            this.show_novice_extract = show_novice_extract;
        }

        /**
         * A boolean with two readers, isIf_hard and getIf_hard, and one writer; all three act on
         * this field alone.
         */
        private boolean if_hard;

        public boolean getIf_hard() {
            return if_hard;
        }

        public void setIf_hard(boolean if_hard) {
            this.if_hard = if_hard;
        }

        public SubjectInfoBean getSubject_info() {
            return subject_info;
        }

        public void setSubject_info(SubjectInfoBean subject_info) {
            this.subject_info = subject_info;
        }

        public int getTotal_game_count() {
            return total_game_count;
        }

        public void setTotal_game_count(int total_game_count) {
            this.total_game_count = total_game_count;
        }

        public String getMusic_id() {
            return music_id;
        }

        public void setMusic_id(String music_id) {
            this.music_id = music_id;
        }

        /**
         * Declared here next to its accessors rather than in the field list at the top; it is null
         * until setDay_icon is called.
         */
        private DayIcon day_icon;

        public DayIcon getDay_icon() {
            return day_icon;
        }

        public void setDay_icon(DayIcon day_icon) {
            this.day_icon = day_icon;
        }


        /**
         * Pairs a bottom text with an int status; the status has no range check, so any value set
         * is returned as given.
         */
        public static class DayIcon implements Serializable{

            private String bottom_desc;
            private int icon_status;

            public String getBottom_desc() {
                return bottom_desc;
            }

            public void setBottom_desc(String bottom_desc) {
                this.bottom_desc = bottom_desc;
            }

            public int getIcon_status() {
                return icon_status;
            }

            public void setIcon_status(int icon_status) {
                this.icon_status = icon_status;
            }
        }

        /**
         * Shaped like SubjectInfoBean but without content_type and cover_url, and its error
         * answers use ErrorAnswerBean, which has no wrong_mask; values can only move between the
         * two subject types by copying field by field.
         */
        public static class NextSubjectInfoBean implements Serializable {

            private String _id;
            private String artist;
            /**
             * Times are kept as Strings and nothing here parses them, so their format is whatever
             * was set.
             */
            private String create_time;
            private int fixed_order;
            private String last_unline_time;
            private String last_update_time;
            private String play_url;
            private String question;
            private int score;
            private int status;
            private String subject_name;
            /**
             * Null until set, so iterating it needs a null check; an empty list is also possible.
             */
            private List<ErrorAnswerBean> error_answer;

            /**
             * get_id and set_id give the JavaBeans property _id, matching the field name.
             */
            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String getArtist() {
                return artist;
            }

            public void setArtist(String artist) {
                this.artist = artist;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public int getFixed_order() {
                return fixed_order;
            }

            public void setFixed_order(int fixed_order) {
                this.fixed_order = fixed_order;
            }

            public String getLast_unline_time() {
                return last_unline_time;
            }

            public void setLast_unline_time(String last_unline_time) {
                this.last_unline_time = last_unline_time;
            }

            public String getLast_update_time() {
                return last_update_time;
            }

            public void setLast_update_time(String last_update_time) {
                this.last_update_time = last_update_time;
            }

            public String getPlay_url() {
                return play_url;
            }

            public void setPlay_url(String play_url) {
                this.play_url = play_url;
            }

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getSubject_name() {
                return subject_name;
            }

            public void setSubject_name(String subject_name) {
                this.subject_name = subject_name;
            }

            public List<ErrorAnswerBean> getError_answer() {
                return error_answer;
            }

            public void setError_answer(List<ErrorAnswerBean> error_answer) {
                this.error_answer = error_answer;
            }

            /**
             * One error answer for the next subject: an id and a name, both Strings that read null
             * when never set.
             */
            public static class ErrorAnswerBean implements Serializable {

                private String answer_id;
                private String answer_name;

                public String getAnswer_id() {
                    return answer_id;
                }

                public void setAnswer_id(String answer_id) {
                    this.answer_id = answer_id;
                }

                public String getAnswer_name() {
                    return answer_name;
                }

                public void setAnswer_name(String answer_name) {
                    this.answer_name = answer_name;
                }
            }
        }

        /**
         * The current subject; it repeats most fields of NextSubjectInfoBean and adds content_type
         * and cover_url.
         */
        public static class SubjectInfoBean implements Serializable {

            private String _id;
            private String artist;
            private String content_type;
            /**
             * Separate from DataBean.cover_url; nothing here keeps the two in step, so setting one
             * leaves the other unchanged.
             */
            private String cover_url;
            private String create_time;
            private int fixed_order;
            private String last_unline_time;
            private String last_update_time;
            private String play_url;
            private String question;
            private int score;
            private int status;
            private String subject_name;
            /**
             * Its element type is ErrorAnswerBeanX, so this list is not assignable to or from
             * NextSubjectInfoBean.error_answer, whose elements are ErrorAnswerBean.
             */
            private List<ErrorAnswerBeanX> error_answer;

            public String getContent_type() {
                return content_type;
            }

            public void setContent_type(String content_type) {
                this.content_type = content_type;
            }

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String getArtist() {
                return artist;
            }

            public void setArtist(String artist) {
                this.artist = artist;
            }

            public String getCover_url() {
                return cover_url;
            }

            public void setCover_url(String cover_url) {
                this.cover_url = cover_url;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public int getFixed_order() {
                return fixed_order;
            }

            public void setFixed_order(int fixed_order) {
                this.fixed_order = fixed_order;
            }

            public String getLast_unline_time() {
                return last_unline_time;
            }

            public void setLast_unline_time(String last_unline_time) {
                this.last_unline_time = last_unline_time;
            }

            public String getLast_update_time() {
                return last_update_time;
            }

            public void setLast_update_time(String last_update_time) {
                this.last_update_time = last_update_time;
            }

            public String getPlay_url() {
                return play_url;
            }

            public void setPlay_url(String play_url) {
                this.play_url = play_url;
            }

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getSubject_name() {
                return subject_name;
            }

            public void setSubject_name(String subject_name) {
                this.subject_name = subject_name;
            }

            public List<ErrorAnswerBeanX> getError_answer() {
                return error_answer;
            }

            public void setError_answer(List<ErrorAnswerBeanX> error_answer) {
                this.error_answer = error_answer;
            }

            /**
             * Adds wrong_mask to the answer id and name; an element whose wrong_mask was never set
             * reads 0.
             */
            public static class ErrorAnswerBeanX implements Serializable {

                private String answer_id;
                private String answer_name;
                private int wrong_mask;

                public int getWrong_mask() {
                    return wrong_mask;
                }

                public void setWrong_mask(int wrong_mask) {
                    this.wrong_mask = wrong_mask;
                }

                public String getAnswer_id() {
                    return answer_id;
                }

                public void setAnswer_id(String answer_id) {
                    this.answer_id = answer_id;
                }

                public String getAnswer_name() {
                    return answer_name;
                }

                public void setAnswer_name(String answer_name) {
                    this.answer_name = answer_name;
                }
            }
        }
    }
}
