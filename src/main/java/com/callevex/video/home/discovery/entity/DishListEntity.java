/*
 * Holds one parsed dish page as nested beans. data wraps the list, and each dish exposes its video
 * URL, cover image, name and materials text through getters only.
 */
package com.callevex.video.home.discovery.entity;

import java.util.List;

/** The dish search answer: one page of dishes with their video, cover, name and materials. */
public class DishListEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DishesListBean> dishes_list;

        /**
         * CategoryListAdapter reads these entries for its cards, taking the name from getDishes
         * and the image from getCover_img.
         */
        public List<DishesListBean> getDishes_list() {
            return dishes_list;
        }

        public static class DishesListBean {
            private String video_url;
            private String cover_img;
            private String dishes;
            private String materials_dec;

            public String getVideo_url() {
                return video_url;
            }

            public String getCover_img() {
                return cover_img;
            }

            public String getDishes() {
                return dishes;
            }

            public String getMaterials_dec() {
                return materials_dec;
            }
        }
    }
}
