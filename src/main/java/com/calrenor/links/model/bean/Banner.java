package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Banners of the find page. Kind 0 is a carousel banner.
 */
public class Banner extends BaseResult implements Serializable {

    private List<BannerData> banner;

    public List<BannerData> getBanner() {
        return banner;
    }

    public class BannerData implements Serializable {

        private Integer kind;
        private String image;
        private String url;
        /**
         * Read as the chain type (2 ETH, 3 EOS, 4 TRX) of the DApp the banner opens.
         */
        private Integer createdAt;

        public Integer getKind() {
            return kind;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public Integer getCreatedAt() {
            return createdAt;
        }
    }
}
