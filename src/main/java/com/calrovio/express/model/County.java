/*
 * Plain holder with a public code and a public name and an empty constructor, shaped like City.
 */
package com.calrovio.express.model;

public class County {
        public County(){

        }


        /**
         * 区（县）编码
         */
        public String code;

        /**
         * 区（县）名称
         */
        public String name;

}
