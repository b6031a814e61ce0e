(function () {
    if (document.getElementById('android-read-night')) {
        return;
    }
    var style = document.createElement('style');
    style.id = 'android-read-night';
    style.textContent = 'html, body, body * { background-color: #222 !important; color: #aaa !important; '
        + 'border-color: #444 !important; } a, a * { color: #6a8fbf !important; } img, video { opacity: 0.7; }';
    (document.head || document.documentElement).appendChild(style);
})();
