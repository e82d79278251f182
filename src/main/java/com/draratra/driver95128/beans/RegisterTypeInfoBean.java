/*
 * Describes the registration form the server sends. Under information are the text items, photo
 * items, the company item and the car section; alongside are the choices for company, seat count
 * and car color. Items share ItemBean's key, name and def, and BaseBean adds a type. Every class
 * is Serializable, so the whole tree can be written out or passed as one object.
 */
package com.draratra.driver95128.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 司机注册表格：文本项、图片项、公司、车辆信息及可选列表
 */
public class RegisterTypeInfoBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable across builds as long as the
     * fields stay compatible. Each nested class carries its own.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private InformationBean information;
    private List<CompanyListBean> companyList;
    private List<String> carSeats;
    private List<String> carColor;

    public String getName() {
        return name;
    }

    public InformationBean getInformation() {
        return information;
    }

    public List<CompanyListBean> getCompanyList() {
        return companyList;
    }

    public List<String> getCarSeats() {
        return carSeats;
    }

    public List<String> getCarColor() {
        return carColor;
    }

    public static class InformationBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * base holds the BaseBean rows that RegisterDriverEditAdapter takes, and image holds the
         * ImageBean rows that RegisterDriverImgAdapter takes.
         */
        private List<BaseBean> base;
        private List<ImageBean> image;
        private CompanyBean company;
        private CarBean car;

        public List<BaseBean> getBase() {
            return base;
        }

        public List<ImageBean> getImage() {
            return image;
        }

        public CompanyBean getCompany() {
            return company;
        }

        public CarBean getCar() {
            return car;
        }

        /**
         * 表单项：提交时的 key、显示的 name 与默认值 def
         */
        public static class ItemBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String key;
            private String name;
            private String def;

            public String getKey() {
                return key;
            }

            public String getName() {
                return name;
            }

            public String getDef() {
                return def;
            }
        }

        /**
         * 文本项，type "card" 为证件号码
         */
        public static class BaseBean extends ItemBean {
            private static final long serialVersionUID = 1L;
            private String type;

            public String getType() {
                return type;
            }
        }

        /**
         * 图片项
         */
        public static class ImageBean extends ItemBean {
            /**
             * Adds no fields; it gives photo items their own type, as CompanyBean and InfoBean do
             * for theirs.
             */
            private static final long serialVersionUID = 1L;
        }

        /**
         * 所属公司项
         */
        public static class CompanyBean extends ItemBean {
            private static final long serialVersionUID = 1L;
        }

        /**
         * 车辆信息，info 的 key 为 vehicleColor、brand 或 seats
         */
        public static class CarBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String name;
            private List<InfoBean> info;

            public String getName() {
                return name;
            }

            public List<InfoBean> getInfo() {
                return info;
            }

            public static class InfoBean extends ItemBean {
                private static final long serialVersionUID = 1L;
            }
        }
    }

    /**
     * 可选公司，选择框显示 comName
     */
    public static class CompanyListBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private int comId;
        private String comName;

        public int getComId() {
            return comId;
        }

        public String getComName() {
            return comName;
        }

        @Override
        public String toString() {
            // Any view that labels items through toString shows comName, returned as is, including
            // null.
            return comName;
        }
    }
}
