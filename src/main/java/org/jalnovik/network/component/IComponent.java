package org.jalnovik.network.component;

import android.content.Context;

import org.elbelor.visitor.generator.BaseGenerator;

/**
 * A network component: the Retrofit stack it talks through comes from module(). Components are
 * made by a Builder that carries the context, the user's token and the content type of JSON
 * bodies.
 */
public interface IComponent {

    BaseGenerator module();

    abstract class Builder {
        private Context context;
        private String toKen;
        private String contentType;

        /**
         * Bodies are JSON unless a builder says otherwise; the call goes through addContentType
         * so that a subclass overriding it decides here too.
         */
        public Builder(Context context) {
            this.context = context;
            addContentType("application/json");
        }

        /**
         * Sent as the header "token" with every request of the component.
         */
        public Builder addToKen(String toKen) {
            this.toKen = toKen;
            return this;
        }

        public Builder addContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Context getContext() {
            return context;
        }

        public String getToKen() {
            return toKen;
        }

        public String getContentType() {
            return contentType;
        }

        public abstract IComponent build();
    }
}
