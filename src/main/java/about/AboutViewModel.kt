package about

import androidx.lifecycle.ViewModel

/**
 * The view model of the about screen (AboutActivity); the activity component injects it
 * (ActivityComponent.inject). Written from its callers.
 */
class AboutViewModel : ViewModel()
