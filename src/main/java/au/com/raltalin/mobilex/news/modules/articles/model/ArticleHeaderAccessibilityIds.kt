package au.com.raltalin.mobilex.news.modules.articles.model

/**
 * Accessibility identifiers for the article header screen.
 */
object ArticleHeaderAccessibilityIds {
    /** Accessibility ID for article header content view. */
    val contentView = "ArticleHeader.ContentView"
    /** Accessibility ID for article header play video button. */
    val playVideoButton = "ArticleHeader.PlayVideoButton"
    /** Accessibility ID for article header image view. */
    val imageView = "ArticleHeader.ImageView"
    /** Accessibility ID for article header image caption label. */
    val imageCaptionLabel = "ArticleHeader.ImageCaptionLabel"
    /** Accessibility ID for article header primary topic label. */
    val primaryTopicLabel = "ArticleHeader.PrimaryTopicLabel"
    /** Accessibility ID for article header title label. */
    val titleLabel = "ArticleHeader.TitleLabel"
    /** Accessibility ID for article header description label. */
    val descriptionLabel = "ArticleHeader.DescriptionLabel"
    /** Accessibility ID for article header published date label. */
    val publishedDateLabel = "ArticleHeader.PublishedDateLabel"
    /** Accessibility ID for article header updated date label. */
    val updatedDateLabel = "ArticleHeader.UpdatedDateLabel"
    /** Accessibility ID for article header authors label. */
    val authorsLabel = "ArticleHeader.AuthorsLabel"
    /** Accessibility ID for article header source label. */
    val sourceLabel = "ArticleHeader.SourceLabel"
    /** Accessibility ID for article header tags title label. */
    val tagsTitleLabel = "ArticleHeader.TagsTitleLabel"
    /** Accessibility ID for article header tag button. */
    val tagButton = "ArticleHeader.ArticleTagButton"
}
