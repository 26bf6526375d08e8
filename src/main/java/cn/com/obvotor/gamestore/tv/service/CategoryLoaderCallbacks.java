/*
 * Connects the main fragment's LoaderManager to a CategoryLoader built with the fragment's
 * activity, and routes each outcome back to the fragment held by the owning MainLoaderManager. A
 * non-null response delivers its data list, a null response reports the general load failure, and
 * a loader reset is reported as a categories failure. MainLoaderManager.loadCategories restarts it
 * under loader id 4.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.type.Category;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;

class CategoryLoaderCallbacks implements LoaderManager.LoaderCallbacks<DataResponseList<Category>> {
    final MainLoaderManager owner;

    CategoryLoaderCallbacks(MainLoaderManager owner) {
        this.owner = owner;
    }

    @Override
    public Loader<DataResponseList<Category>> onCreateLoader(final int id, final Bundle args) {
        return new CategoryLoader(owner.fragment.getActivity());
    }

    public void onCategoriesLoaded(Loader<DataResponseList<Category>> loader,
                                   DataResponseList<Category> data) {
        if (data != null) {
            // Only the inner data list is passed on; the response wrapper is dropped here.
            owner.fragment.onCategoriesLoaded(data.getData());
        } else {
            owner.fragment.onLoadFailure();
        }
    }

    @Override
    public void onLoadFinished(Loader<DataResponseList<Category>> loader,
                               DataResponseList<Category> data) {
        onCategoriesLoaded(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<DataResponseList<Category>> loader) {
        owner.fragment.onCategoriesFailed();
    }
}
