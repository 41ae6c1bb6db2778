package org.elbelor.visitor.generator;

import retrofit2.Retrofit;

/**
 * The Retrofit stack of one base URL, as a module hands it to a component.
 */
public class BaseGenerator {
    private final Retrofit retrofit;

    public BaseGenerator(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public Retrofit retrofit() {
        return retrofit;
    }
}
