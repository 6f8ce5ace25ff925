package com.ralnedor.android.sections;

import com.ralnedor.android.base.viewmodel.ListBasedViewModel;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.sections.home.SectionHomeAdapterViewModel;
import com.ralnedor.android.sections.home.SectionMergedData;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for modeling the data that will be present in the section screen.
 *
 * The base model has abstract methods to provide a generic model to be used by the sections.
 */
public abstract class BaseSectionViewModel<TMapViewModel extends ListBasedViewModel>
        extends ListBasedViewModel<TMapViewModel, SectionHomeAdapterViewModel, Entry> {

    public SectionMergedData sectionMergedData;

    public SectionHomeAdapterViewModel splashViewModel;
    public SectionHomeAdapterViewModel previousSplashModel; //the splash model before the last update
	
	/**
	 * The section title. Depends on what section this is.
	 * @return section title
	 */
	abstract public String getTitle();

    /**
     * Must be assigned before conversion, because convertFromModelList and setViewModelList read
     * sectionMergedData. sectionsApiResponse must be non-null. Null entries leave the current list
     * unchanged.
     */
    public final void setMergedData(SectionMergedData sectionMergedData) {
        this.sectionMergedData = sectionMergedData;

        List<Entry> entries = sectionMergedData.sectionsApiResponse.getResults();
        if (entries != null) {
            setModelListSync(new ArrayList<>(entries));
        }
    }

    @Override
    protected final void setViewModelList(List<SectionHomeAdapterViewModel> modelList){
        if (modelList!=null && !modelList.isEmpty()){
            // Store the previous splash and take the first item as the new one.
            previousSplashModel = splashViewModel;
            splashViewModel = modelList.get(0);
            if(sectionMergedData.hasSplash){
                modelList.remove(splashViewModel);
            }
        }
        else{
            splashViewModel = null;
        }

        super.setViewModelList(modelList);
    }

    @Override
    protected final List<SectionHomeAdapterViewModel> convertFromModelList(List<Entry> entries) {
        return SectionHomeAdapterViewModel.fromEntries(entries, sectionMergedData);
    }

    // Just to return the right count regarding splash insertion.
    @Override
    public final int getCount(){
        // For example, 10 list items plus a splash gives 11.
        return super.getCount() + (splashViewModel==null || !sectionMergedData.hasSplash ? 0 : 1);
    }
}
