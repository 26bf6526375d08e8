/*
 * Loads specials for the main fragment with a SpecialLoader built from the fragment's activity;
 * MainLoaderManager.loadSpecials restarts it under loader id 3. A non-null response delivers its
 * data list to onSpecialsLoaded, a null one calls the general onLoadFailure, and a loader reset
 * calls onSpecialsFailed.
 */
package cn.com.obvotor.gamestore.tv.service;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import cn.com.obvotor.gamestore.api.type.Special;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;

class SpecialLoaderCallbacks implements LoaderManager.LoaderCallbacks<DataResponseList<Special>> {
    final MainLoaderManager owner;

    SpecialLoaderCallbacks(MainLoaderManager owner) {
        this.owner = owner;
    }

    @Override
    public Loader<DataResponseList<Special>> onCreateLoader(final int id, final Bundle args) {
        // args is not read; loadSpecials passes null.
        return new SpecialLoader(owner.fragment.getActivity());
    }

    public void onSpecialsLoaded(Loader<DataResponseList<Special>> loader,
                                 DataResponseList<Special> data) {
        if (data != null) {
            owner.fragment.onSpecialsLoaded(data.getData());
        } else {
            owner.fragment.onLoadFailure();
        }
    }

    @Override
    public void onLoadFinished(Loader<DataResponseList<Special>> loader,
                               DataResponseList<Special> data) {
        onSpecialsLoaded(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<DataResponseList<Special>> loader) {
        owner.fragment.onSpecialsFailed();
    }
}
